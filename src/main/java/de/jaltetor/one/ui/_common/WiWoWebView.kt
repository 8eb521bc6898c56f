package de.jaltetor.one.ui._common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger2
import unnamed.WebViewModel

/**
 * The app's web view: JavaScript on, links and loading state handled by [WebViewClientImpl], and
 * messages the page posts (such as embed resizes) passed to its view model.
 */
@SuppressLint("SetJavaScriptEnabled")
class WiWoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), KoinComponent {

    val viewModel: WebViewModel by inject()

    /**
     * Reading viewModel here resolves the injected instance while the view is constructed.
     */
    private val messageInterface = JavaScriptMessageInterface(viewModel)

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Under this name the object is reachable from the page's scripts, and getScript calls it
        // there.
        addJavascriptInterface(messageInterface, JavaScriptMessageInterface.NAME)
        webViewClient = WebViewClientImpl(context, viewModel, messageInterface)
    }

    /**
     * Receives the messages the page posts; getScript is the script that forwards them here.
     */
    class JavaScriptMessageInterface(private val viewModel: WebViewModel) {

        /**
         * Only annotated methods are callable from JavaScript. They run on a WebView background
         * thread, not on the main thread.
         */
        @JavascriptInterface
        fun postMessage(message: String) {
            // A message that is not valid JSON is logged and dropped, and no exception reaches the
            // page.
            try {
                viewModel.handleResizeMessage(JSONObject(message))
            } catch (e: JSONException) {
                Logger2.e("MessageInterface could not read message: $message")
            }
        }

        /**
         * Non-string data is stringified, so postMessage always receives a String. The javascript:
         * prefix makes the script loadable as a URL.
         */
        fun getScript(): String =
            "javascript:window.addEventListener('message', function(event) {" +
                "$NAME.postMessage(typeof event.data === 'string' ? event.data : JSON.stringify(event.data));" +
                "});"

        companion object {
            const val NAME = "AppMessageInterface"
        }
    }
}
