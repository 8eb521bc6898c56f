/*
 * Bundles what a web view extraction needs: a coroutine scope, dispatchers for the extraction and
 * the callback, the reflection details, and an optional callback that receives the extracted
 * WebView.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import unnamed.l51

data class WebViewExtractorParams(
    val coroutineScope: CoroutineScope,
    val extractorDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val reflectionId: ReflectionId,
    val from: WeakReference<Any>,
    val md: Int,
    val jsWrapperFlow: WebViewSession?,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val params: AdDataParams?,
    val resultCallback: ((WebView) -> Unit)?
) {
    /**
     * Wraps from in a new WeakReference, fills both dispatchers from l51.a() and defaults
     * resultCallback to null.
     */
    constructor(
        coroutineScope: CoroutineScope,
        reflectionId: ReflectionId,
        from: Any,
        md: Int,
        jsWrapperFlow: WebViewSession?,
        adNetworkClass: Class<*>,
        functionName: String,
        params: AdDataParams?,
        resultCallback: ((WebView) -> Unit)? = null
    ) : this(
        coroutineScope = coroutineScope,
        extractorDispatcher = l51.a(),
        callbackDispatcher = l51.a(),
        reflectionId = reflectionId,
        from = WeakReference(from),
        md = md,
        jsWrapperFlow = jsWrapperFlow,
        adNetworkClass = adNetworkClass,
        functionName = functionName,
        params = params,
        resultCallback = resultCallback
    )
}
