package unnamed

import android.os.Bundle
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.data.models.helpscout.SettingsConfigVO
import de.jaltetor.one.ui._common.ToolbarConfig
import de.jaltetor.one.ui._common.ToolbarView
import org.koin.android.ext.android.inject

/**
 * Base for activities that supply their toolbar through [getToolbarConfig]; the toolbar shows the
 * shared toolbar state, and its back button marks that state as back-clicked.
 */
abstract class BaseActivity2 : BaseActivity() {
    abstract fun getToolbarConfig(): ToolbarConfig?
    abstract fun getSettingsConfig(): SettingsConfigVO?

    val toolbarViewModel by inject<EmptyDetector>()

    private var toolbar: ToolbarView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        launchOnLifecycle {
            toolbarViewModel.toolbarStateFlow.collect { state ->
                toolbar?.setState(state)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        getToolbarConfig()?.let {
            toolbar = it.toolbarView
            it.toolbarView.setOnBackClick {
                toolbarViewModel.setToolbarState(toolbarViewModel.toolbarStateFlow.value.copy(onBackClicked = true))
            }
            toolbarViewModel.setToolbarState(it.state)
        }
    }
}
