/*
 * Turns taps on settings detail sections into navigation. Back finishes the activity. Any other
 * section is passed with this context to SettingsViewModel, and the intent it returns, if any, is
 * started.
 */
package de.jaltetor.one.ui.settings.detail

import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.activity.compose.setContent
import unnamed.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppLogger
import unnamed.ComposeTitleBlock
import unnamed.SettingsViewModel

/**
 * Renders [SettingsDetailScreen] inside [ComposeTitleBlock]; [onAction]
 * starts the [android.content.Intent] supplied by
 * [SettingsViewModel.getDetailIntent], or finishes the
 * activity for [SettingsSection.Back].
 */
class SettingsDetailActivity : BaseActivity() {

    private val viewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                SettingsDetailScreen(onEvent = ::onAction)
            }
        }
    }

    private fun onAction(action: SettingsSection) {
        // Back is handled first, so it never reaches getDetailIntent. The return stops the code
        // from going on after finish().
        if (action == SettingsSection.Back) {
            finish()
            return
        }
        val targetIntent = viewModel.getDetailIntent(this, action)
        // A null intent means the section has no target, and the tap does nothing.
        if (targetIntent != null) {
            // If no installed activity can handle the intent, the exception is logged and the user
            // stays on this screen.
            try {
                startActivity(targetIntent, null)
            } catch (e: ActivityNotFoundException) {
                AppLogger.e(e)
            }
        }
    }
}
