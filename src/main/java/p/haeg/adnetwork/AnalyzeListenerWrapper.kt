/*
 * Wraps an optional AHAnalyzeListener. Each analysis result is forwarded to it first, and
 * afterwards, for native ads only, the analyzed view is passed to SdkSettings.handleAdObject.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

class AnalyzeListenerWrapper(private val originalListener: AHAnalyzeListener?) : AHAnalyzeListener {

    fun notifyNativeAd(adFormat: AdFormat?, adObject: Any?) {
        if (adFormat == AdFormat.NATIVE) {
            SdkSettings.handleAdObject(adObject, AdFormat.NATIVE)
        }
    }

    override fun onAdAnalyzed(
        result: AdAnalysisResult,
        analysisInfoProvider: AdIncidentInfo
    ) {
        // A null original listener is skipped, but native handling still runs after it.
        originalListener?.onAdAnalyzed(result, analysisInfoProvider)
        notifyNativeAd(analysisInfoProvider.adFormat, analysisInfoProvider.view)
    }
}
