/*
 * A WebView client that changes how article pages load and behave. When a page finishes loading,
 * it injects a font-size style sheet if the user's text size is not standard, and a
 * message-interface script if one was given; the script results are only logged. Link taps are
 * checked in a fixed order: exchange links go to the view model, tracking and YouTube links are
 * dropped, article links go to the articles bridge, some links open in an external browser, and
 * the WebView loads the rest. HTTP auth challenges are answered from stored Basic credentials, and
 * the first 401 on a view asks the view model to refresh auth.
 */
package de.jaltetor.one.ui._common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.prirador.shared.data.local.PreferencesDataSource
import org.koin.core.component.inject
import unnamed.ArticlesViewModel
import unnamed.Logger2
import unnamed.WebViewModel
import com.prirador.shared.domain.model.TextSize

class WebViewClientImpl(context: Context, viewModel: WebViewModel, private val jsInterface: WiWoWebView.JavaScriptMessageInterface?) : BaseWebViewClient(context, viewModel) {

    private val context: Context = context
    /**
     * Matched as a substring of the whole URL, so it covers any URL containing it, not only one
     * host.
     */
    private val youtubeHost = "youtu"

    private val viewModel: WebViewModel = viewModel

    /**
     * Both dependencies are resolved lazily through Koin the first time they are used.
     */
    private val preferences: PreferencesDataSource by inject()

    private val bridge: ArticlesViewModel by inject()

    private class JsResultCallback(private val type: Int) : ValueCallback<String> {
        override fun onReceiveValue(s: String?) {
            // FONT_SIZE (0) sends the result to font-size logging; any other type, such as the 1
            // used for the message script, goes to message logging.
            if (type == FONT_SIZE)
                reportFontSizeResult(s)
            else
                reportMessageResult(s)
        }
    }

    companion object {

        private const val FONT_SIZE = 0

        /**
         * Builds a script that adds a style overriding the live blog timeline font size for the given text size preference.
         */
        private fun buildFontSizeScript(fontSize: Int): String {
            val size: Int

            // Maps the preference ordinal to pixels, for example MEDIUM gives 16; any ordinal not
            // listed here falls back to 14.
            if (fontSize == TextSize.SMALL.ordinal) {
                size = 12
            } else if (fontSize == TextSize.MEDIUM.ordinal) {
                size = 16
            } else if (fontSize == TextSize.LARGE.ordinal) {
                size = 18
            } else {
                size = 14
            }

            // The same size fills both %s slots, so the header bar and timeline body share one
            // font size, each marked !important.
            return String.format(
                "javascript:(function() {" +
                        "var parent = document.head;" +
                        "var style = document.createElement('style');" +
                        "style.setAttribute('type', 'text/css');" +
                        "style.setAttribute('id', 'hb_app_injected');" +
                        "style.innerHTML = '" +
                        ".lb-timeline .header-bar { font-size:%spx !important; } " +
                        ".lb-timeline .timeline-body { font-size:%spx !important; }';" +
                        "parent.appendChild(style);" +
                        "})();", size, size
            )
        }

        private fun reportFontSizeResult(s: String?) {
            logFontSizeResult(s)
        }

        private fun reportMessageResult(s: String?) {
            logMessageResult(s)
        }

        private fun logFontSizeResult(s: String?) {
            // evaluateJavascript returns a JSON-serialized value, so a script that returns nothing
            // arrives as the string "null" and is not logged.
            if (s == "null") return

            Logger2.e("FontSize javascript injection result was: $s")
        }

        private fun logMessageResult(s: String?) {
            if (s == "null") return

            Logger2.e("MessageInterface javascript injection result was: $s")
        }
    }

    /**
     * Injects the font size script, if a non-standard text size is set, and the message interface script into the web view.
     */

    private fun injectScripts(webView: WebView) {
        // At STANDARD text size no style is injected, and the page keeps its own sizes.
        if (preferences.getTextSize() != TextSize.STANDARD.ordinal)
            webView.evaluateJavascript(buildFontSizeScript(preferences.getTextSize()), JsResultCallback(FONT_SIZE))

        if (jsInterface != null)
            webView.evaluateJavascript(jsInterface.getScript(), JsResultCallback(1))
    }

    private fun openInExternalBrowser(request: WebResourceRequest?): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Logger2.e("Couldn't open url in external browser. Won't do anything: $e")
            false
        }
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        if (webView != null)
            // Scripts are injected before the base class handles the finished page.
            injectScripts(webView)

        super.onPageFinished(webView, url)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler,
        host: String?,
        realm: String?
    ) {
        // Strips the HTTP Basic scheme prefix, Base64-decodes the rest and splits it on ':'. For
        // example, the decoded text "user:pass" gives proceed("user", "pass"), and text with no
        // colon passes the same string as both values.
        val base64Encoded = preferences.getWebBasicAuth().replace("Basic ", "")
        val decoded = Base64.decode(base64Encoded, Base64.DEFAULT)
        val usernamePassword = decoded.decodeToString()
        val creds = usernamePassword.split(":")

        handler.proceed(creds.first(), creds.last())
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val failingUrl = request?.url

        Logger2.e("onReceivedHttpError: $errorResponse for $failingUrl")

        // The view tag "init" works as a one-time guard, so refreshAuth runs at most once per
        // view.
        if (view != null && view.tag != "init") {
            if (errorResponse?.statusCode == 401) {
                view.tag = "init"// a later 401 on this view is not handled again
                val packageName = view.context.packageName
                viewModel.refreshAuth(packageName)
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // If request is null, this becomes the text "null", which none of the checks below treat
        // as special.
        val url: String = request?.url.toString()
        val mainUrl = view?.originalUrl

        // Exchange links are checked first, so they are always handed to the view model even if a
        // later check would also match them.
        if (viewModel.isBoerseUrl(url)) {
            viewModel.openExternalLink(context, url, mainUrl)

            return true
        }

        if (url.startsWith("tracking:")) return true

        // Returning false here lets the WebView load the URL itself, before any of the YouTube,
        // article or external-browser checks.
        if (view != null &&
            (view.originalUrl.isNullOrBlank()
                    && view.url != url) &&
            (!url.contains("wirtschaftswoche") || !url.contains("wiwo"))
        ) return false

        // Returning true cancels the load without opening anything else.
        if (url.contains(youtubeHost)) return true // disable all youtube videos

        if (viewModel.isArticleUrl(url)) {
            val articleId = viewModel.extractCmsId(url)

            if (articleId != null) {
                // Only numeric ids are loaded: "12345" goes to the bridge, while "abc" or a null
                // id is just swallowed.
                try {
                    articleId.toInt()
                } catch (e: NumberFormatException) {
                    return true
                }

                bridge.loadArticle(articleId)
            }
            return true
        }

        if (viewModel.isExternalBrowserUrl(url)) {
            // The Boolean result is ignored; the navigation is cancelled even if the browser could
            // not be opened.
            openInExternalBrowser(request)
            return true
        }

        return false
    }
}
