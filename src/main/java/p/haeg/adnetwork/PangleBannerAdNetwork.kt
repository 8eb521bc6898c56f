/*
 * Connects a Pangle banner to the shared ad controller. Construction builds the feature set and
 * Pangle player handler, loads the Pangle banner config and then initialises the ad. Ad data
 * extraction looks for a WebView inside the PAGBannerAd's banner view and passes whatever it
 * finds, or null, to the web view handler. The wrapper supplies the JSON raw data and format type,
 * and a video-format wrapper triggers a player-data-ready event on load.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import org.json.JSONObject

internal class PangleBannerAdNetwork(
    adNetworkParams: AdNetworkParams,
) : BaseAdController2<PlayerAdWrapper>(
    adNetworkParams,
    createAdDetails(adNetworkParams),
    true
) {
    /**
     * Reloaded on construction and on every resumeAd; its jsonMD guides the reflective WebView
     * search.
     */
    private var pangleConfig: PangleBannerConfig? = null

    init {
        // Runs before initAd because initAdWrapper leaves adWrapper null whenever pangleConfig is
        // null.
        initPangleConfig()
        initAd(adNetworkParams.adObject(), adNetworkParams.adInfo(), null)
    }

    override fun extractAdData(
        view: Any?,
        adContent: String,
    ): Any? {
        if (view == null) return null
        // When the Pangle banner class is not on the classpath, the view is returned unchanged and
        // the web view handler is not called. The check comes before the is PAGBannerAd test,
        // which refers to that class.
        if (AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd").not()) return view
        var webView: WebView? = null
        if (view is PAGBannerAd) {
            // First searches the banner view directly; only if that finds nothing does it fall
            // back to a reflective search guided by the config's jsonMD.
            webView =
                findWebView(view.bannerView) ?: ReflectionHelper.findObject(
                    ReflectionId.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    view.bannerView,
                    pangleConfig?.adNetworksDetails()?.jsonMD
                )
        }
        // Also reached with null when the ad is not a PAGBannerAd
        webViewHandler.handleWebView(webView)
        return view
    }

    override fun toJsonData(data: Any): JSONObject? {
        // Updates the reporter with the wrapper's current format type, then returns the wrapper's
        // raw data only if it is a JSONObject, otherwise null.
        val updatedSdkConfig = adWrapper?.adFormatType()
        if (updatedSdkConfig != null) adReporter?.update(updatedSdkConfig)
        return adWrapper?.rawData()?.data as? JSONObject
    }

    override fun extractAdObject(view: Any?): Any? {
        return null
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Only a video-format wrapper posts the loaded view as player data.
        // ON_AD_PLAYER_DATA_READY listeners such as PlayerBlockEventCollector then keep it as
        // their latest player data.
        if (isVideoAd()) {
            eventBus().post(EventType.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    private fun isVideoAd(): Boolean {
        return adWrapper?.adFormatType() == AdFormatType.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun initPangleConfig() {
        // The cast targets a non-null type, so a null or differently typed config throws here
        // instead of leaving pangleConfig null.
        pangleConfig = ConfigProvider.instance().configFor(AdSdk.PANGLE, AdFormat.BANNER) as PangleBannerConfig
    }

    override fun resumeAd() {
        super.resumeAd()
        initPangleConfig()
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without mediator extra data the existing adWrapper is left untouched.
        mediatorExtraData ?: return
        // The wrapper only requires that a config is loaded; the config itself is not passed in,
        // and adWrapper becomes null when none is loaded.
        adWrapper = pangleConfig?.let {
            PangleBannerAdWrapper(
                mediatorExtraData,
                AdFormatType.NATIVE_BANNER_AD,
                AdFormat.BANNER,
                CoroutineTaskRunner(params().coroutineScope()),
                null,
                eventBus()
            )
        }
    }
    companion object {
        fun createAdDetails(
            adNetworkParams: AdNetworkParams,
        ): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    adNetworkParams.adUnitId(),
                    adNetworkParams.coroutineScope(),
                    AdSdk.PANGLE,
                    CollectionUtils.defaultKeys(),
                    AdFormat.BANNER,
                    HashUtil.hash(adNetworkParams),
                    adNetworkParams.adInfo().extraInfo(),
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * Player handler for JSON ad data that uses the Pangle custom video player reflection id
         * and the default primary and secondary players, owned by the ad.
         */
        fun createPlayerParams(
            adNetworkParams: AdNetworkParams,
        ): PanglePlayerHandler {
            return PanglePlayerHandler(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope(),
                    ReflectionId.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    PlayerDefaults.primary(),
                    PlayerDefaults.secondary(),
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }


    }

}
