/*
 * Wraps a Yandex banner session. At construction it fetches the registry's Yandex banner config
 * and then passes the session's ad object to attachAd. showBanner wraps the view in a
 * YandexAdWrapper. onAdLoaded finds the banner's WebView by reflection, using the config's md
 * value, and passes it to the web view handler. reset fetches the config again after the base
 * reset.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Adapter for Yandex banners.
 */
internal class YandexBannerAdapter2(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(adNetworkParams, buildAdapter(adNetworkParams), false) {

    private var yandexAd: YandexAd? = null

    init {
        // Runs before attachAd, so yandexAd is already set when attachAd is called.
        loadYandexAd()
        attachAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun showBanner(adView: Any?, mediatorExtraData: AdData2?) {
        if (adView == null || mediatorExtraData == null) return
        // The cast throws if the session has no extractor or holds one of another type.
        adWrapper = YandexAdWrapper(
            adView,
            emptyList(),
            AdFormat.BANNER,
            mediatorExtraData,
            getAdSession().adInfoExtractor as AdInfoExtractor<*>,
            getEventDispatcher()
        )
    }

    override fun reset() {
        super.reset()
        // Fetches the config again after the base reset, so later lookups use the registry's
        // current banner config.
        loadYandexAd()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When yandexAd is null, md is passed as null. The callback may receive a null WebView,
        // which is forwarded unchanged.
        ReflectionHelper.extractView(
            ReflectionId.YANDEX_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            yandexAd?.getWebViewConfig()?.md
        ) { webView -> attachWebView(webView) }
    }

    private fun loadYandexAd() {
        val adFetcher = AdSdkRegistry.getInstance().getConfig(AdSdk.YANDEX, AdFormat.BANNER)
        // The safe cast leaves yandexAd null when the registry returns nothing or a config of
        // another type.
        yandexAd = adFetcher as? YandexAd
    }

    companion object {
        private fun buildAdapter(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    thirdPartyAdSdk = AdSdk.YANDEX,
                    activityDisplayedClassNameList = emptyList(),
                    adFormat = AdFormat.BANNER,
                    adConfig = AdConfigUtils.getAdConfig(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    playerController = NoOpListener()
                )
            )
        }

        /** Hands the banner's web view found by reflection to the adapter. */
        private fun YandexBannerAdapter2.attachWebView(webView: WebView?) {
            // Declared as an extension inside the companion, so it can reach the adapter's
            // webViewHandler.
            webViewHandler.setWebView(webView)
        }
    }
}
