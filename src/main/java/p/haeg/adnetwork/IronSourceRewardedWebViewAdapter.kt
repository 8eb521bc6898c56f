/*
 * Adapts an IronSource rewarded ad to the shared adapter base. Construction loads the rewarded
 * config and then binds the session's ad object. Later lifecycle callbacks (ad loaded, activity
 * displayed) pass the ad view or activity to the WebView extractor, tagged with the callback name.
 * For the load callback, a completion block asks the verifier to check the ad with
 * AD_VALIDATED_ON_DISPLAY. The config field is shared state: reload() refreshes it, and every
 * extraction reads its WebView settings.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class IronSourceRewardedWebViewAdapter(adNetworkParams: MediationAdSession) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    featureSet = Factory.create(adNetworkParams),
    isBannerRefreshAd = false
) {

    /**
     * Stays null until loadConfig runs. sendCallback tolerates null and falls back to an md of 0.
     */
    private var config: RewardedConfig? = null

    init {
        // The config is loaded before bindAd, so any extraction started after construction can
        // read WebView settings from it.
        loadConfig()
        bindAd(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null, null)
    }

    private fun sendCallback(
        from: Any,
        callbackName: String,
        resultCallback: ((WebView) -> Unit)? = null,
    ) {
        // Builds one extraction request per callback. The md comes from the rewarded WebView
        // config for the application context, or 0 when the config or its WebView config is
        // absent. resultCallback, when given, is handed to the extractor as the callback for the
        // extraction.
        webViewExtractor.startExtraction(
            WebViewExtractorParams(
                sessionConfig = blockController.getSessionConfig(),
                webViewId = ReflectionId.IRONSOURCE_REWARDED_WEBVIEW,
                fromStartPoint = from,
                md = config?.webViewConfig?.getActualMd(
                    context = ServiceLocator.application,
                    adFormat = AdFormat.REWARDED
                ) ?: 0,
                webViewSession = webViewSession,
                offerResponse = webAdapter?.response,
                uniqueIdentifier = IronSourceRewardedWebViewAdapter::class.java,
                uniqueFunctionName = callbackName,
                callback = resultCallback
            )
        )
    }

    /**
     * The base class handles the display first. Extraction starts only when a non-null activity is
     * given, with the activity as the start point.
     */
    override fun onActivityDisplayed(activityRef: Activity?) {
        super.onActivityDisplayed(activityRef)
        activityRef?.let {
            sendCallback(it, "onAdDisplayed")
        }
    }

    override fun reload() {
        loadConfig()
    }

    /**
     * Always DO_NOT_WAIT for this adapter, whatever the ad's state.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // super.onAdLoaded has already run, so an exception here only skips extraction and
        // verification, and it is logged rather than rethrown.
        try {
            adNetworkView?.let {
                sendCallback(it, "onAdLoaded") {
                    // Runs only after extraction produces a WebView. It uses the ad holder's
                    // current object and placement id, and does nothing if no verifier is set.
                    blockController.getVerifier()?.checkAd(
                        blockController.getAdHolder().getAdObject(),
                        AdFormat.REWARDED,
                        AdSdk.IRONSOURCE,
                        blockController.getAdHolder().getPlacementId(),
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        blockController.getAdKey()
                    )
                }
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    /**
     * Replaces the config with the registry's factory for IronSource rewarded ads. Called from
     * init and from reload().
     */
    private fun loadConfig() {
        config = AdSdkRegistry.getInstance().getAdapterFactory(
            AdSdk.IRONSOURCE,
            AdFormat.REWARDED
        ) as RewardedConfig
    }

    /**
     * Replaces the adapter with an IronSourceAdapter2. adInfoExtractor is null when the ad display
     * is not an AdInfoExtractor. Failures are logged and the previous adapter stays.
     */
    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        try {
            adapter = IronSourceAdapter2(
                adContent = adView,
                adFormat = adFormat,
                mediatorExtraData = mediatorExtraData,
                adResult = adResult,
                adInfoExtractor = blockController.getAdDisplay() as? AdInfoExtractor<Any?>,
                sdkMetaData = blockController.getSdkMetaData()
            )
        } catch (e: Exception) {
            e.log()
        }
    }

    companion object Factory {
        /**
         * The feature set is fixed to IronSource and REWARDED, uses the IronSource activity names
         * to detect display, and passes a NoOpEventBusListener as its final positional argument.
         */
        fun create(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    adSdk = AdSdk.IRONSOURCE,
                    displayActivityClassNameList = IronSourceActivities.getActivityClassNames(),
                    adFormat = AdFormat.REWARDED,
                    areFeaturesResolved = areFeaturesResolved(adNetworkParams),
                    placementId = adNetworkParams.getMediatorExtraData().getPlacementId(),
                    NoOpEventBusListener()
                )
            )
        }
    }
}
