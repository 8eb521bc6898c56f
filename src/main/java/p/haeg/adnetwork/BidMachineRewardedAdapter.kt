/*
 * Adapter for BidMachine rewarded ads that starts a WebView extraction on each ad object it is
 * handed. At construction it reads the BidMachine rewarded config from AdSdkRegistry and then
 * binds the ad view. onAdLoaded hands over the loaded ad object, and onShown hands over the
 * display activity; both go through dispatchCallback. That call passes the current
 * sdkCallbackState and the stored response to the extractor. onConfigUpdated reloads the config,
 * so later extractions use the new scan depth.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.ihsg

class BidMachineRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, BidMachineAdConfigFactory.buildAdConfig(adNetworkParams), false) {

    /**
     * Stays null until loadAdSource finds a config of type AdNetworkConfig4. While it is null,
     * dispatchCallback scans with a depth of 0.
     */
    private var rewardedAd: AdNetworkConfig4? = null

    init {
        // The config is read before bindAd so that rewardedAd already reflects the registry when
        // binding runs.
        loadAdSource()
        bindAd(adNetworkParams.getAdView(), adNetworkParams.getMediationConfig(), null, null)
    }

    private object DisplayedCallback : (WebView) -> Unit {
        override fun invoke(webView: WebView) {
        }
    }

    private class LoadedCallback(
        private val adNetworkView: Any?
    ) : (WebView) -> Unit {
        override fun invoke(webView: WebView) {
        }
    }

    fun dispatchCallback(
        adNetworkView: Any?,
        functionName: String,
        resultCallback: ((WebView) -> Unit)?
    ) {
        // A null ad object starts no extraction at all.
        adNetworkView ?: return

        getWebViewExtractor().startExtraction(
            WebViewExtractorParams(
                scope = getAdContext().getScope(),
                reflectId = ReflectionId.BID_MACHINE_REWARDED_WV,
                adView = adNetworkView,
                maxDeepScanSearch = rewardedAd?.getWvConfig()?.getMd() ?: 0,
                shouldExecuteSdkCallback = sdkCallbackState,
                resultCallback = resultCallback,
                callingAdapter = InterstitialAdapter4::class.java,
                functionName = functionName,
                forceReimport = responseHolder?.getResponse()
            )
        )
    }

    override fun onShown(activity: Activity) {
        super.onShown(activity)
        dispatchCallback(activity, "onAdDisplayed", DisplayedCallback)
    }

    override fun onConfigUpdated() {
        super.onConfigUpdated()
        loadAdSource()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        dispatchCallback(adNetworkView, "onAdLoaded", LoadedCallback(adNetworkView))
    }

    fun loadAdSource() {
        // The safe cast leaves rewardedAd null, rather than throwing, when the registry holds no
        // config or one of another type.
        rewardedAd = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? AdNetworkConfig4
    }

    override fun attachMediatorExtras(adView: Any?, mediatorExtraData: CommonExtraData?) {
        // The mediator adapter is only replaced when both the ad and the extra data are present.
        // Otherwise any earlier mediatorAdapter stays in place.
        if (adView == null || mediatorExtraData == null) return
        // If the ad info source is not an AdInfoExtractor, no mediator adapter is built.
        val adInfoExtractor = getAdContext().getAdInfoSource() as? AdInfoExtractor ?: return
        mediatorAdapter = BidMachineAdapter(
            adObject = adView,
            classNames = getFeatureSet()?.getParams()?.getDisplayActivityClassNameList(),
            adFormat = AdFormat.REWARDED,
            mediatorData = mediatorExtraData,
            extractor = adInfoExtractor,
            eventBus = getEventBus()
        )
    }

    /**
     * buildAdConfig is called while the superclass constructor arguments are evaluated, before any
     * instance field exists. It therefore works only from the passed params, plus the two activity
     * class names that display BidMachine full-screen ads.
     */
    companion object BidMachineAdConfigFactory {
        fun buildAdConfig(params: AdNetworkParams) =
            FeatureSet(
                params = FeaturesParams(
                    configProvider = params.getConfigProvider(),
                    sampleId = params.getSampleId(),
                    sdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.mraid.MraidActivity",
                        "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity",
                    ),
                    adFormat = AdFormat.REWARDED,
                    ihsg = params.ihsg(),
                    uispg = params.getMediationConfig().getUispg(),
                    playerParams = NoOpListener()
                ),
            )
    }
}
