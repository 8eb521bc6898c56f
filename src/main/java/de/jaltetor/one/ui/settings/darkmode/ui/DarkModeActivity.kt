/*
 * Shows the dark mode choice screen and connects it to the TrackingStore view model. State flows
 * from the view model into DarkModeScreen, and the screen's events come back through onEvent. Only
 * an Unselected event closes the activity.
 */
package de.jaltetor.one.ui.settings.darkmode.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import unnamed.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ComposeTitleBlock
import unnamed.DarkModeOption
import unnamed.DarkModeScreen
import unnamed.TrackingStore

/**
 * Dark mode option selection.
 *
 * [onEvent] closes on [DarkModeOption.Unselected] and passes
 * the chosen value to the view model otherwise.
 */
class DarkModeActivity : BaseActivity() {

    /**
     * Koin resolves this lazily on first access, and that first access happens inside the
     * setContent lambda.
     */
    private val viewModel by viewModel<TrackingStore>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                // The state is collected inside the composition, so each value that
                // darkModeState() emits recomposes DarkModeScreen with the new option.
                val state by viewModel.darkModeState().collectAsState()
                DarkModeScreen(state, ::onEvent)
            }
        }
    }

    private fun onEvent(event: DarkModeOption) {
        when (event) {
            is DarkModeOption.Unselected -> {
                finish()
            }

            is DarkModeOption.OptionSelected -> {
                viewModel.setDarkModeActivated(event.darkModeActivated)
            }
        }
    }
}
