package unnamed

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import io.piano.android.composer.model.events.ShowTemplate

/**
 * Shows the template of a ShowTemplate event in a WebView the caller provides, with eventListener
 * as the template's JavaScript interface.
 */
class ComposerTemplateHandler(
    private val event: ComposerEvent<ShowTemplate>,
    private val config: ComposerSettings.Config,
    private val eventListener: EventBridge,
) {
    /**
     * The suppression covers handing eventListener to the page's JavaScript.
     */
    @SuppressLint("JavascriptInterface")
    fun show(activity: FragmentActivity, webViewProvider: (FragmentActivity, Int) -> WebView) {
        val webView = webViewProvider(activity, 0)
        // Added before loadUrl so the page sees the interface on load. Interfaces added later
        // appear only after a reload.
        webView.addJavascriptInterface(eventListener, config.jsInterfaceName)
        webView.loadUrl(event.payload.url)
    }
}
