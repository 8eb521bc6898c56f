package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * An adapter for managing interstitial video (VAST) ads using the Prebid SDK.
 *
 * This class extends `AdAdapterBase` and handles the lifecycle of a Prebid interstitial video ad.
 */
class PrebidInterstitialAd(adNetworkParams: MediationAdSession) : AdAdapterBase(
    adNetworkParams,
    createFeatures(adNetworkParams),
    false
) {

    /**
     * Its listener is removed in releaseLoader, which destroy calls.
     */
    private val display = DialogForceCloseHandler(adNetworkParams)
    private lateinit var provider: PrebidEventHandler
    private var impressionTracker: PrebidVastDialogExtractor? = null

    /**
     * Does nothing here; display is reported from onAdViewAttached instead.
     */
    override fun notifyActivityDisplayed(activity: Activity) {
        return
    }

    init {
        // provider must be assigned before the extractor is built, since reading a lateinit
        // property earlier throws UninitializedPropertyAccessException.
        loadProvider()
        impressionTracker = PrebidVastDialogExtractor(adNetworkParams, provider)
        // Loading runs only after provider and impressionTracker are set.
        loadAdWithData(
            adObject = adNetworkParams.adObject,
            networkData = adNetworkParams.mediatorExtraData,
            adContent = null
        )
    }

    /**
     * Wraps the ad view together with the current ad wrapper and event bus as an interstitial VAST ad.
     */
    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // The cast expects the current wrapper to be a PrebidInterstitialExtractor; any other type
        // throws ClassCastException.
        adProvider = PrebidInterstitialAdWrapper(
            AdViewHolder(adView),
            featureSet?.params?.displayActivityClassNameList,
            adProvider.adWrapper as PrebidInterstitialExtractor,
            mediatorExtraData,
            AdFormatType.INTERSTITIAL_VAST,
            eventBus
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onReset() {
        super.onReset()
        // Re-fetches the registry adapter; impressionTracker keeps the provider instance it was
        // built with at init.
        loadProvider()
    }

    companion object {
        /**
         * Creates a feature set for the ad.
         * @param adNetworkParams The [MediationAdSession] containing ad network parameters.
         * @return A [FeatureSet] configured for the interstitial video ad.
         */
        private fun createFeatures(adNetworkParams: MediationAdSession): FeatureSet {
            // Ties display detection to the Prebid interstitial video activity class and muting to
            // the ExoPlayer VAST player parameters.
            return FeatureSet(FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdk = AdSdk.PREBID,
                displayActivityClassNameList = listOf("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"),
                format = AdFormat.INTERSTITIAL,
                adapterType = adNetworkParams.adSdk,
                style = adNetworkParams.mediatorExtraData.placementId,
                featureImplementationListener = PlayerParams(
                    sdk = AdSdk.PREBID,
                    format = AdFormat.INTERSTITIAL,
                    dataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    reflectionId = ReflectionId.PREBID_INTERSTITIAL_VAST_EXOPLAYER,
                ).let {
                    ExoPlayerMuteHandler(it)
                },
            ))
        }
    }

    /**
     * Releases resources associated with the loader.
     */
    fun releaseLoader() {
        display.removeListener()
    }

    /**
     * Loads the Prebid SDK provider for interstitial ads.
     * This function fetches the `PREBID` SDK provider configured for the `INTERSTITIAL` format
     * and assigns it to the `provider` property.
     *
     * Called during initialization or reset to ensure that the latest provider is used.
     */
    private fun loadProvider() {
        provider = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.PREBID, AdFormat.INTERSTITIAL) as PrebidEventHandler
    }

    /**
     * Called when the ad view is attached.
     * This function tracks the ad view and posts an event to indicate that the ad is displayed.
     */
    override fun onAdViewAttached(view: Any?) {
        trackAdView(adProvider.adData.view)
        eventBus.post(AdEvent.ON_AD_DISPLAYED, view)
        // Skipped once destroy has cleared the tracker.
        impressionTracker?.extractWhenAvailable(view)
    }

    override fun destroy() {
        // The base destroy runs first, then the display listener is removed and tracker jobs are
        // cancelled, so later attaches no longer extract.
        super.destroy()
        releaseLoader()
        impressionTracker?.cancelJobs()
        impressionTracker = null
    }
}
