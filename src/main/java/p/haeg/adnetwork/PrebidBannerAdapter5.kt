/*
 * Banner adapter for Prebid ads. A PrebidAdConfig is fetched from AdSdkRegistry in init and
 * fetched again on every onReset, before the ad is bound with a ParamsDataEnricher. loadAd wraps
 * the ad view in PrebidInAppBidding and builds a PrebidBannerAdapter holder around it. On load, if
 * the config has a webViewConfig, an MRAID WebView is located by reflection and passed to
 * adAnalyzer.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidBannerAdapter5(adNetworkParams: MediationAdSession) : BaseAdNetworkAdapter(
    adNetworkParams,
    FeatureSet(FeaturesParams(
        adNetworkParams.eventBus,
        adNetworkParams.scope,
        AdSdk.PREBID,
        emptyList(),
        AdFormat.BANNER,
        isMediationAdNetworkSdkDataFound(adNetworkParams),
        adNetworkParams.adData.placementId,
        NoOpListener()
    )),
    false
) {

    private var prebidAdapter: PrebidAdConfig? = null

    init {
        // The config is fetched first, so prebidAdapter is already set when bindAd runs.
        initPrebidAdapter()
        bindAd(
            adNetworkParams.adObject,
            adNetworkParams.adData,
            null,
            ParamsDataEnricher()
        )
    }

    override fun onReset() {
        initPrebidAdapter()
    }

    private fun initPrebidAdapter() {
        // The non-null cast throws if the registry returns null or an adapter of another type.
        prebidAdapter =
            AdSdkRegistry.getInstance().getAdapter(
                AdSdk.PREBID,
                AdFormat.BANNER
            ) as PrebidAdConfig
    }

    override fun loadAd(adView: Any?, mediatorExtraData: AdData2?) {
        adHolder = PrebidBannerAdapter(
            PrebidInAppBidding(adView),
            emptyList(),
            adNetworkParams.adDataExtractor as PrebidAdNetworkBase,
            mediatorExtraData,
            null,
            eventBus
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // With no config or no webViewConfig, no WebView search is made.
        prebidAdapter?.webViewConfig?.let { config ->
            ReflectionHelper.invokeWithCallback(
                ReflectionId.PREBID_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView, config.getMd(), SwitchingCallback(adAnalyzer)
            )
        }
    }
}
