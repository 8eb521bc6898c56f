package de.jaltetor.one

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * A web view under Robolectric that reports each page it is given as loaded (Robolectric's own
 * loads nothing and reports nothing unless told): onPageFinished follows each loadUrl on the main
 * looper, as on a device. Used with @Config(shadows = [ShadowLoadingWebView::class]).
 */
@Implements(WebView::class)
class ShadowLoadingWebView : ShadowWebView() {
    @Implementation
    override fun loadUrl(url: String?) {
        // Every URL, including one that would fail on a device, is reported as a successful load
        // before the real shadow records it.
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url)
    }
}
