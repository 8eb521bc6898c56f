/*
 * Shows a web view, a loading view and a Compose error screen, switching between them by the web
 * view model's UI state. While attached to a window it collects that state, mapped to ViewState
 * and with consecutive duplicates dropped, into ViewStateCollector. Both error screens retry by
 * reloading the web view, and setFullScreenError picks which one is drawn.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.jaltetor.one.ui._common.WiWoWebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class WebLoadingIndicatorView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflating with this view as parent attaches the layout to it.
     */
    internal val binding = WebLoadingIndicatorViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.composeView.setContent { Content() }
    }

    @Composable
    private fun Content() {
        // fullScreenError is a plain field, not Compose state, so it is read when the content
        // composes and a later change does not recompose it.
        if (fullScreenError) {
            WiWoErrorScreen(
                onRetry = { reloadWebView() },
            )
        } else {
            WebErrorScreen(
                onClick = { reloadWebView() },
            )
        }
    }

    private fun reloadWebView() {
        binding.webView.reload()
    }

    val webView: WiWoWebView get() = binding.webView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the earlier job keeps a reattach from leaving two collectors running.
        collectJob?.let { it.cancel() }
        // Without a lifecycle owner the result is null and no state is collected.
        collectJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // distinctUntilChanged compares mapped ViewStates, so equal consecutive states skip
            // the visibility updates.
            StateFlowMapper(binding.webView.viewModel.uiStateFlow).distinctUntilChanged()
                .collect(ViewStateCollector(this@WebLoadingIndicatorView))
        }
    }

    override fun onDetachedFromWindow() {
        collectJob?.let { it.cancel() }
        super.onDetachedFromWindow()
    }

    private var collectJob: Job? = null
    private var fullScreenError = false

    fun setFullScreenError(fullScreenError: Boolean) {
        this.fullScreenError = fullScreenError
    }
}
