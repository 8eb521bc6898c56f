/*
 * Produces the Yandex BannerAdView for a mediated banner session. MAX sessions report bidding data
 * first, AdMob and GAM go straight to extraction, and other mediators keep the session's ad
 * object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdView

internal class YandexBannerAdapter(
    private val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    /**
     * The loader comes from ProxyAdapterFactory rather than from a Yandex-specific class.
     */
    override fun createLoader(): AdNetworkAdapter2 {
        return ProxyAdapterFactory().createAdapter(adNetworkParams)
    }

    override fun loadAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> loadYandexAd()
            AdSdk.ADMOB, AdSdk.GAM -> createBannerView()
            else -> adNetworkParams.adObject
        }
    }

    override fun getAdNetworkParams(): MediationAdSession {
        return adNetworkParams
    }

    private fun loadYandexAd(): Any? {
        YandexBiddingReporter.sendBiddingData(adNetworkParams)
        return createBannerView()
    }

    private fun createBannerView(): Any? {
        // Without the Yandex SDK class the result is null, unlike a failed extraction, which
        // returns the original object.
        if (!AdUtils.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) return null

        // Throws if the registry's Yandex banner config is not a YandexAd.
        val config = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.YANDEX, AdFormat.BANNER) as YandexAd

        val osId = ReflectionId.YANDEX_BANNER_STRUCTURE_DATA

        // Falls back to the original ad object when no banner view can be extracted
        val obj = ReflectionHelper.extractObject(
            osId,
            BannerAdView::class.java,
            adNetworkParams.adObject,
            config.objConfig.md
        ) ?: adNetworkParams.adObject

        return obj
    }

    override fun getNullAd(): Void? {
        return null
    }
}
