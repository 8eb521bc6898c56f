/*
 * Inflates the web loading merge layout into the caller's parent and finds its web view, progress
 * bar and compose view there, with that parent serving as root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.ui._common.WiWoWebView

/**
 * Views of layout/web_loading_indicator_view.xml, a merge layout inflated into [root].
 */
class WebLoadingIndicatorViewBinding private constructor(
    private val rootView: ViewGroup,
    val webView: WiWoWebView,
    val loadingView: ProgressBar,
    val composeView: WiWoComposeView
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WebLoadingIndicatorViewBinding {
            // A merge layout has to be attached; the three lookups then search the whole parent,
            // so these ids must not also occur among its other children.
            inflater.inflate(R.layout.web_loading_indicator_view, parent)
            return WebLoadingIndicatorViewBinding(
                parent,
                parent.findViewById(R.id.web_view),
                parent.findViewById(R.id.loading_view),
                parent.findViewById(R.id.compose_view)
            )
        }
    }
}
