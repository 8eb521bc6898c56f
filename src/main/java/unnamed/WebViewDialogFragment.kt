/*
 * Shows a WebView in an AlertDialog and loads one page into it once. The secondary constructor
 * stores the URL and any headers in the arguments bundle, so they are read back lazily, also after
 * the fragment is recreated. The lifecycle order carries the work: onCreate decides whether to
 * load, onCreateDialog inflates the WebView and passes it to the subclass's bindWebView, and
 * onStart does the load.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import de.jaltetor.one.R

abstract class WebViewDialogFragment(): AppCompatDialogFragment() {
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to reach
     * bindWebView.
     */
    var jsInterface: JsInterface? = null

    private var shouldLoad = false
    private val urlLazy = lazy { resolveUrl() }
    private val headersLazy = lazy { resolveHeaders() }

    // web view which is generated in onCreateDialog
    private var webView: WebView? = null

    private val url get() = urlLazy.value
    private val headersMap get() = headersLazy.value

    abstract fun WebView.bindWebView(jsInterface: JsInterface?)

    constructor(
        url: String,
        additionalHttpHeaders: Map<String, String>
    ): this() {
        arguments = Bundle().apply {
            putString("url", url)
            if (additionalHttpHeaders.isNotEmpty()) {
                // Headers are stored only when there are some, and copying into a HashMap lets the
                // bundle hold them as a Serializable.
                putSerializable("headers", HashMap(additionalHttpHeaders))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // load the page only on first creation, not after a state restore
        shouldLoad = savedInstanceState == null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val ivLayout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_webview, null)
        // The layout's root must itself be a WebView, or this cast throws ClassCastException.
        val webView = ivLayout as WebView
        this.webView = webView

        webView.bindWebView(jsInterface)

        return AlertDialog.Builder(context)
            .setView(webView)
            .create()
    }


    override fun onStart() {
        super.onStart()

        if (shouldLoad) {
            // Cleared first, so later onStart calls, as when the fragment becomes visible again,
            // do not reload the page.
            shouldLoad = false

            webView?.let {
                if (headersMap.isEmpty()) {
                    it.loadUrl(url)
                } else {
                    it.loadUrl(url, headersMap)
                }
            }
        }
    }

    private fun resolveUrl(): String {
        // Without a url argument, as with the no-argument constructor, the dialog loads
        // about:blank.
        return arguments?.getString("url") ?: "about:blank"
    }

    @Suppress("UNCHECKED_CAST")
    private fun resolveHeaders(): Map<String, String> {
        // Missing headers, or a value that is not a Map, yield an empty map, which selects the
        // plain loadUrl call.
        return (arguments
            ?.getSerializable("headers") as? Map<String, String>)
            .orEmpty()
    }

    private companion object
}
