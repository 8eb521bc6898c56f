/*
 * Handles analysis of native ads delivered through mediation. analyzeAd runs the analysis and
 * returns a finished result if one is found. Otherwise it announces the ad through notifyAdReady,
 * rejects an invalid ad object, or hands off to evaluateAd. notifyAdReady turns the stored
 * analysisParameters into an AdData2, binds it to this analyzer, and then signals that the ad has
 * loaded. The verify and register hooks do nothing for this format.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdQualityListener
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import kotlinx.coroutines.CoroutineScope

open class MediationAdAnalyzer<T> : AdProvider<T>, AdEventHandler, AdListener2 {

    override val scope: CoroutineScope = getIoScope()
    override var mediationParams: MediationParams? = null
    override var trackingData: DataEnricher3? = null
    override var config: FeatureSet? = null
    override var eventSink: AdLoadResult? = null
    override var analysisParameters: AdAnalysisParameters? = null
    override var trackingListener: AdVerificationHandler<T>? = null
    /**
     * The event bus is created on the same IO scope that this analyzer exposes.
     */
    override val eventBus: EventBus = EventBus(scope)
    override val store: AdErrorReporter = AdErrorReporter()

    constructor(mediationParams: MediationParams?) {
        this.mediationParams = mediationParams

        // Each construction marks the NATIVE format as SUCCESS_INIT in the shared loaded-ads map.
        getLoadedAds()[AdFormat.NATIVE] = AdIntegrationStatus.SUCCESS_INIT
    }

    override fun notifyAdReady(nativeAd: T?) {
        // The AdData2 is built and set up only when analysisParameters is set; notifyAdLoaded
        // below runs in either case.
        analysisParameters?.let { params ->
            val adData = AdData2(
                mediationParams?.adSdk ?: AdSdk.NONE,
                params.adObject,
                AdFormat.NATIVE,
                params.adNetworkUnitId
            ).apply {
                // The ad network's own cid is preferred, and the mediation cid is used only when
                // it is null.
                this.setCid(
                    params.adNetworkCid ?: params.mediationCid
                )
                this.setBidResponse(params.bidResponse)
                this.setExtraData(params.extraData, params.adFormat)
                this.setAdUnitId(
                    params.adNetworkUnitId
                )
                this.setAdNetworkSdk(params.adNetworkSdk)
            }
            setupAdProvider(this@MediationAdAnalyzer, params.adObject, adData)
        }
        notifyAdLoaded(this@MediationAdAnalyzer, nativeAd)
    }

    override fun handleAd(ad: Any) {
        // Nothing to do for native ads.
    }

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any?>?,
        displayMediationEvent: AdQualityListener?
    ) {
        // Nothing to verify for native ads.
    }


    /**
     * Returning DO_NOT_WAIT tells the caller not to hold the display for verification.
     */
    override fun verifyAd(
        adObject: Any, adContent: String?, adNetworkSdk: AdSdk,
        mediationUnitId: String?, adNetworkUnitId: String?,
        mediationCid: String?, adNetworkCid: String?,
        extraData: Map<String, Any?>?, mediationEvent: MediationEvent
    ): VerificationStatus {
        // Verification is never awaited for native ads.
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * The order matters: a result found after runAnalysis returns before notifyAdReady or the
     * validity check runs, and the listener receives that result.
     */
    override fun analyzeAd(data: AdAnalysisParameters, listener: AHAnalyzeListener?): AdAnalysisResult? {
        runAnalysis(data, listener)
        findAnalysisResult(data)?.let { result ->
            listener?.onAdAnalyzed(result, createAnalyzedAdInfo(data))
            return result
        }
        runSafely {
            // The stored analysisParameters are read here rather than data, and the cast to T is
            // unchecked; runSafely contains any failure.
            notifyAdReady(analysisParameters?.adObject as T?)
        }
        if (isAdObjectInvalid()) {
            listener?.onAdAnalyzed(AdAnalysisResult.INVALID_AD_OBJECT, createAnalyzedAdInfo(data))
            return AdAnalysisResult.INVALID_AD_OBJECT
        }
        // Returning null means no result is available yet, and further handling is left to
        // evaluateAd.
        evaluateAd()
        return null
    }

    override fun registerAdObject(adObject: Any, adFormat: AdFormat) {
        // Nothing to do for native ads.
    }

    override fun processAdObject(adObject: Any, adFormat: AdFormat) {
        // Nothing to do for native ads.
    }
}
