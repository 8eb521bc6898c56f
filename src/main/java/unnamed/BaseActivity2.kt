/*
 * Abstract activity base that links a subclass's optional toolbar and settings navigation view to
 * a shared toolbar state flow. onCreate locks the screen to portrait when the resource flag says
 * so, then collects toolbar states and pushes each one to the toolbar view. onStart takes the
 * toolbar view from the config, hooks up its back and toggle clicks, and seeds the flow with the
 * config's state. The toolbar field is set only in onStart, so any state collected before then
 * reaches no view. onDestroy clears the parent information that onStart set.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.SettingsConfigVO
import de.jaltetor.one.ui._common.ToolbarConfig
import de.jaltetor.one.ui._common.ToolbarView
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.util.helper.StartupHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@OpacityHint
abstract class BaseActivity2 : BaseActivity() {
    abstract fun getToolbarConfig(): ToolbarConfig?
    abstract fun getSettingsConfig(): SettingsConfigVO?

    val toolbarViewModel by inject<EmptyDetector>()
    val startupHelper by inject<StartupHelper>()
    val authViewModel2 by inject<StartupRoute>()
    val subscriptionViewModel by inject<DetailState>()
    val pageViewModel by viewModel<NotificationChannel>()

    /**
     * Assigned in onStart from getToolbarConfig. It stays null when the config is null, and states
     * are then dropped.
     */
    private var toolbar: ToolbarView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (resources.getBoolean(R.bool.is_portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        launchOnLifecycle {
            toolbarViewModel.toolbarStateFlow.collect { state ->
                if (state.onSettingsClicked) {
                    subscriptionViewModel.setOpened(true)
                    toolbarViewModel.reset()
                }
                toolbar?.setState(state)
            }
        }
    }

    override fun onDestroy() {
        // Undoes the setParentInformation call made in onStart so the nav view no longer holds
        // this screen's config.
        getSettingsConfig()?.settingsNavView?.setParentInformation(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        pageViewModel.reset()
    }

    override fun onStart() {
        super.onStart()
        getToolbarConfig()?.let {
            toolbar = it.toolbarView
            it.toolbarView.setOnBackClick {
                // Back clicks are not handled here. They are published as a copy of the current
                // state with onBackClicked set, for whatever collects the flow.
                toolbarViewModel.setToolbarState(toolbarViewModel.toolbarStateFlow.value.copy(onBackClicked = true))
            }
            // Toggles the e-paper screen: closes it when already shown, opens it otherwise
            toolbar?.setOnLaneToggleClick {
                if (this is EPaperActivity) {
                    finish()
                } else {
                    startActivity(Intent(this, EPaperActivity::class.java))
                    @Suppress("DEPRECATION")
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
            // Seeds the flow with this screen's initial state. The collector started in onCreate
            // then applies it to the toolbar.
            toolbarViewModel.setToolbarState(it.state)
        }
        getSettingsConfig()?.settingsNavView?.setParentInformation(getSettingsConfig())
    }
}
