/*
 * Adapts a rewarded ad of AdSdk.ADCOLONY to the shared adapter base. The companion builds the
 * FeatureSet that is handed to the superclass, and init loads the ReflectionConfig before calling
 * initialize with the session's ad object. That config drives both extraction paths.
 * onAdViewAvailable builds a data extractor from it, and onAdWebViewReady uses its md ids to reach
 * an AdColonyInterstitial and poll it for a WebView, falling back to a delegate-based extraction
 * when polling yields null. onAdLoaded only reports that verification happens at display, and
 * destroy releases the extractor.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.defaultFormatTypeName

class AdColonyRewardedAdNetwork(
    adNetworkParams: MediationAdSession
) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        adData = createAdData(adNetworkParams),
        isAsyncWebExtraction = false
    ) {

    /**
     * Only initConfig assigns this, and reading it earlier throws
     * UninitializedPropertyAccessException, which is why init calls initConfig before initialize.
     */
    private lateinit var config: ReflectionConfig


    companion object {
        /**
         * Lives in the companion because it is evaluated as a superclass constructor argument,
         * before the instance exists.
         */
        fun createAdData(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    sdk = AdSdk.ADCOLONY,
                    integrationType = listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                    format = AdFormat.REWARDED,
                    formatTypeDefaultName = defaultFormatTypeName(adNetworkParams),
                    rawAdUnit = adNetworkParams.getMediatorExtraData().getPlacementId(),
                )
            )
        }
    }

    init {
        initConfig()
        initialize(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null, null)
    }

    /**
     * Each call replaces any earlier extractor; the activity list is null when the FeatureSet or
     * its params are absent.
     */
    override fun onAdViewAvailable(adView: Any?, mediatorExtraData: AdData2?) {
        adDataExtractor = AdColonyRewardedDataExtractor(
            adView = adView,
            activitiesList = getFeatureSet()?.getParams()?.getDisplayActivityClassNameList(),
            mediatorExtraData = mediatorExtraData,
            dataConfig = ReflectionAdData(ReflectionId.ADCOLONY_REWARDED_DATA, config),
            dataHolder = getEventBus()
        )
    }

    /**
     * Nothing is verified at load time: the direct mediation listener, when one is set, is told
     * the ad will be validated on display.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        getAdNetworkParams().getDirectMediationListener()?.onAdNotVerified(
            creativeId = getAdNetworkParams().getMediatorExtraData().getView(),
            format = AdFormat.REWARDED,
            adSdk = AdSdk.ADCOLONY,
            partnerOptData = getAdNetworkParams().getMediatorExtraData().getPlacementId(),
            reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            displayContext = getAdNetworkParams().getDisplayContext(),
        )
    }

    /**
     * The store must hold a ReflectionConfig for ADCOLONY rewarded; a null or any other type makes
     * the cast throw.
     */
    fun initConfig() {
        this.config =
            AdNetworkConfigStore.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.REWARDED) as ReflectionConfig
    }

    override fun onAdWebViewReady(view: Any?) {
        super.onAdWebViewReady(view)

        // Reads the interstitial field named by the ad object md out of the view; when that read
        // returns null, no polling starts.
        ReflectionHelper.getFieldValue(
            AdColonyInterstitial::class.java,
            view,
            this.config.getAdObjectConfig().getMd()
        )?.let { interstitialAd ->
            val start = System.currentTimeMillis()
            // Polls in the session scope using the config's initial delay, timeout and delay
            // multiplier, and onStop receives the polled WebView, which may be null. The listener
            // is told of the result even when it is null. On null, the extractor scans
            // interstitialAd instead, and the web view md must then be non-null for the !! to
            // pass.
            DynamicPoller.startPolling(
                PollerConfig(
                    this.config.getPollerConfig().getInitialDelayMS(),
                    this.config.getPollerConfig().getTimeoutMS(),
                    this.config.getPollerConfig().getDelayMultiplier(),
                    this.getAdNetworkParams().getScope(),
                    tag = "s0",
                    "Adcolony Webview"
                ),
                onPoll = {
                    ReflectionHelper.getFieldValueById(
                        ReflectionId.ADCOLONY_REWARDED_WEBVIEW,
                        WebView::class.java,
                        interstitialAd,
                        this.config.getWebViewConfig().getMd()
                    )
                },
                onStop = { extractedWebView ->
                    webViewListener.onWebViewExtracted(extractedWebView)
                    if (extractedWebView == null)
                        getWebViewExtractor().extractFromObject(
                            obj = interstitialAd,
                            adLoadedMdId = this.config.getWebViewConfig().getMd()!!.toInt(),
                            delegateClass = this::class.java,
                            delegateMethod = "onAdDisplayed",
                            timeInterval = start - System.currentTimeMillis(),
                            partnerOptData = this.mediationData?.getPartnerOptData()
                        )
                }
            )
        }
    }


    /**
     * Releases the extractor that onAdViewAvailable installed.
     */
    override fun destroy() {
        adDataExtractor.release()
    }

}
