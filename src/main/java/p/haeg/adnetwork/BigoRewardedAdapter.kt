/*
 * Adapter for Bigo rewarded ads that starts a WebView extraction whenever the ad loads, its
 * activity is shown or the ad is displayed. Each of these three hooks passes its own function name
 * to dispatchCallback. dispatchCallback marks the stored response as MRAID and scans with a depth
 * taken from the Bigo rewarded config. The companion builds the FeatureSet for the base
 * constructor. That FeatureSet includes player params wrapped in a BigoMuteTracker, so media for
 * this format is tracked under the BIGO_REWARDED_MEDIA reflection id.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.PlayerFeatureDefaults
import unnamed.ihsg

class BigoRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, BigoAdConfigFactory.buildAdConfig(adNetworkParams), false) {

    /**
     * Filled by loadSource at construction and again on each config update. It must be non-null
     * for attachMediatorExtras to create a mediator adapter.
     */
    private var bigoRewardedAd: BigoRewardedConfig? = null

    init {
        loadSource()
        bindAd(adNetworkParams.getAdView(), adNetworkParams.getMediationConfig(), null, null)
    }

    fun loadSource() {
        bigoRewardedAd =
            AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedConfig?
    }


    private class ScriptCallback(
        private val funcName: String,
        private val adNetworkView: Any?,
    ) : (WebView) -> Unit {
        override fun invoke(webView: WebView) {

        }
    }

    fun dispatchCallback(adNetworkView: Any?, funcName: String) {
        adNetworkView ?: return

        getWebViewExtractor().startExtraction(
            WebViewExtractorParams(
                scope = getAdContext().getScope(),
                reflectId = ReflectionId.BIGO_REWARDED_WV,
                adView = adNetworkView,
                maxDeepScanSearch = bigoRewardedAd?.getWebViewConfig()?.getMd() ?: 7,
                shouldExecuteSdkCallback = sdkCallbackState,
                callingAdapter = BigoRewardedAdapter::class.java,
                functionName = funcName,
                forceReimport = responseHolder?.getResponse()?.also { requestData ->
                    requestData.setDataType(AdDataType.MRAID)
                },
                resultCallback = ScriptCallback(funcName, adNetworkView),
            )
        )
    }


    override fun onShown(activity: Activity) {
        super.onShown(activity)
        // The player-data-ready event is posted with the activity before the WebView extraction
        // starts.
        getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        dispatchCallback(activity, "onAdActivityDisplayed")
    }

    override fun onConfigUpdated() {
        super.onConfigUpdated()
        loadSource()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        dispatchCallback(adNetworkView, "onAdLoaded")
    }


    override fun onDisplayed(adView: Any?) {
        super.onDisplayed(adView)
        dispatchCallback(adView, "onAdDisplayed")
    }


    override fun attachMediatorExtras(adView: Any?, mediatorExtraData: CommonExtraData?) {
        if (adView == null) return
        mediatorExtraData ?: return
        val adInfoExtractor = getAdContext().getAdInfoSource() as? AdInfoExtractor ?: return
        // Unlike the other guards, this one also requires a loaded Bigo rewarded config before a
        // BigoAdapter is created.
        bigoRewardedAd ?: return

        mediatorAdapter = BigoAdapter(
            adView = adView,
            displayActivityClassNameList = getFeatureSet()?.getParams()?.getDisplayActivityClassNameList(),
            adFormat = AdFormat.REWARDED,
            commonExtraData = mediatorExtraData,
            adInfoExtractor = adInfoExtractor,
            bus = getEventBus()
        )
    }

    companion object BigoAdConfigFactory {
        fun buildAdConfig(params: AdNetworkParams): FeatureSet {
            return FeatureSet(
                params = FeaturesParams(
                    configProvider = params.getConfigProvider(),
                    sampleId = params.getSampleId(),
                    sdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = getActivityNames(),
                    adFormat = AdFormat.REWARDED,
                    ihsg = params.ihsg(),
                    uispg = params.getMediationConfig().getUispg(),
                    playerParams = buildPlayerParams(params)
                )
            )
        }

        fun buildPlayerParams(adNetworkParams: AdNetworkParams): BigoMuteTracker {
            // The same enum value serves as the feature reflect id, and its name serves as the
            // identifier.
            val reflectId = ReflectionId.BIGO_REWARDED_MEDIA

            return BigoMuteTracker(
                PlayerParams(
                    sdk = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.MRAID,
                    sampleId = adNetworkParams.getSampleId(),
                    featureReflectId = reflectId,
                    featureName = PlayerFeatureDefaults.featureName(),
                    featureData = PlayerFeatureDefaults.featureData(),
                    identifier = reflectId.name,
                    parentOwner = PlayerConfigOwner.AD,
                )
            )
        }

        /**
         * These are the activity class names through which Bigo shows rewarded and companion ads.
         * The FeatureSet uses them as the display activity list.
         */
        fun getActivityNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity",
            )
        }
    }
}
