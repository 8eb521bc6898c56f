/*
 * Locates the WebView that renders an ad, starting from an Activity, a View or an ad object, and
 * attaches it to the params' JS wrapper flow. startExtraction runs one search at a time on a
 * coroutine: a direct view-tree search first, then a reflection lookup bounded by two seconds. A
 * call made while a job is set is stored in pendingParams. It runs only after a failed search,
 * which clears the job, logs the miss and retries with the pending params before reporting null.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.mibefen.sdk.engine.adformat.AdDataType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WebViewExtractor() {

    @Volatile
    private var extractJob: Job? = null

    @Volatile
    private var pendingParams: WebViewExtractorParams? = null

    /**
     * Builds a message such as 'Can not extract WebView with MD[3] from Activity[com.a.Main] [...]
     * for AdNetwork[Foo] with AdDataType[MRAID] in load and it took 2004ms'.
     */
    private fun logMissingWebView(from: Any, currentMaxDepth: Int, adNetworkClass: Class<*>, functionName: String, timeSpentMillis: Long, params: AdDataParams?) {
        val isActivity = from is Activity
        val fromDescription = if (isActivity) {
            "Activity[${from.javaClass.name}] [${from}]"
        } else {
            "Ad object[${from.javaClass.name}] [${from}]"
        }

        val errorMessage = StringBuilder("Can not extract")
            .append(" WebView with MD[$currentMaxDepth]")
            .append(" from ")
            .append(fromDescription)
            .append(" for AdNetwork[${adNetworkClass.simpleName}]")
            .append(" with AdDataType[${params?.adDataType}]")
            .append(" in $functionName and it took ")
            .append(timeSpentMillis)
            .append("ms")
            .toString()

        // Reported without params, or for MRAID ads that are not blocked
        params?.let { adDataParams ->
            if (!adDataParams.isBlocked()) {
                val adDataType = adDataParams.adDataType
                if (adDataType == AdDataType.MRAID) {
                    Analytics.track(ErrorType.WEBVIEW_MISSING, errorMessage, adDataParams)
                }
            }
        } ?: run {
            Analytics.track(ErrorType.WEBVIEW_MISSING, errorMessage)
        }
    }

    fun startExtraction(params: WebViewExtractorParams) {
        // The job is cleared only by a failed search or by cancelExtraction, so after a success
        // later calls just overwrite pendingParams.
        extractJob?.let {
            synchronized(it) {
                pendingParams = params
            }
            return
        }

        pendingParams = null
        extractJob = params.coroutineScope.launch(params.extractorDispatcher) {
            val startTime = System.currentTimeMillis()
            // A null reference falls through to the reflection branch with a null source.
            val fromReference = params.from.get()

            val result: WebView? = when (fromReference) {
                is Activity -> {
                    // The whole window hierarchy is searched before the slower reflection path.
                    val rootView = fromReference.window.decorView.rootView
                    var webView = WebViewUtils.findWebView(rootView)
                    if (webView == null) {
                        webView = getWebViewWithTimeout(params)
                    }
                    webView
                }

                is View -> {
                    val webView = WebViewUtils.findWebView(fromReference)
                    if (webView == null) {
                        getWebViewWithTimeout(params)
                    } else {
                        webView
                    }
                }

                else -> {
                    getWebViewWithTimeout(params)
                }
            }
            // The callback gets a found WebView before the success or failure handling runs.
            result?.let { params.resultCallback?.invoke(it) }

            if (result == null) {
                handleExtractionFailure(params, startTime)
            } else {
                handleExtractionSuccess(params, result)
            }
        }
    }

    private suspend fun getWebViewWithTimeout(params: WebViewExtractorParams): WebView? {
        // A null result, including one from the 2000 ms timeout, is handled as a failed search.
        return withTimeoutOrNull(2000L) {
            ReflectionHelper.resolve(
                params.reflectionId,
                WebView::class.java,
                params.from.get(),
                params.md
            )
        }
    }

    private suspend fun handleExtractionSuccess(params: WebViewExtractorParams, webView: WebView) {
        // The WebView is attached on callbackDispatcher, while the search ran on
        // extractorDispatcher.
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow?.attachWebView(webView)
        }
    }

    private suspend fun handleExtractionFailure(params: WebViewExtractorParams, startTime: Long) {
        extractJob = null
        // If the source is gone, nothing is logged.
        params.from.get()?.let { from ->
            val timeSpent = System.currentTimeMillis() - startTime
            logMissingWebView(from, params.md, params.adNetworkClass, params.functionName, timeSpent, params.params)
        }
        // A queued request restarts the search and skips the null attach, so jsWrapperFlow gets
        // null only when no retry is pending.
        pendingParams?.let {
            startExtraction(it)
            return
        }
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow?.attachWebView(null)
        }
    }

    fun cancelExtraction() {
        // Clearing both fields lets the next startExtraction launch a fresh job instead of
        // queuing.
        extractJob?.cancel()
        extractJob = null
        pendingParams = null
    }
}
