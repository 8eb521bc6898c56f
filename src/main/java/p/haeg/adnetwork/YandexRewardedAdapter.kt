/*
 * Supplies the Yandex rewarded ad for a mediated placement and hands loader creation to
 * AdNetworkFactory. getAd uses the mediator sdk to decide whether to pull the ad out by
 * reflection, and no ad view is ever returned.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

/**
 * Extracts the Yandex [RewardedAd] from the mediated ad object.
 */
internal class YandexRewardedAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdLoadResult() {

    override fun createLoader(): AdNetworkAdapter =
        AdNetworkFactory().createAdLoader(adNetworkParams)

    /**
     * MAX, ADMOB, GAM and ADMOST go straight to extraction, and any unlisted sdk gets the
     * mediator's object unchanged.
     */
    override fun getAd(): Any? = when (adNetworkParams.mediatorExtraData.sdk) {
        AdSdk.MAX,
        AdSdk.ADMOB,
        AdSdk.GAM,
        AdSdk.ADMOST -> createRewardedAd()

        AdSdk.GRAVITE -> loadYandexAd()
        else -> adNetworkParams.adObject
    }

    private fun loadYandexAd(): Any? {
        // Under GRAVITE, Yandex.prepare runs on the params before the same extraction.
        Yandex.prepare(adNetworkParams)
        return createRewardedAd()
    }

    private fun createRewardedAd(): Any? {
        // Returns null, not the raw object, when the RewardedAd class is missing; the config must
        // be an AdConfigHolder or the cast throws.
        if (!AdUtils.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            return null
        }
        val yandexConfig = AdSdkRegistry
            .getInstance()
            .getConfig(
                AdSdk.YANDEX,
                AdFormat.REWARDED
            ) as AdConfigHolder
        // When reflection finds nothing, the mediator's original object is returned instead.
        return ReflectionHelper.extractObject(
            ReflectionId.YANDEX_REWARDED_OBJECT,
            RewardedAd::class.java,
            adNetworkParams.adObject,
            yandexConfig.getConfigDetails().md
        ) ?: adNetworkParams.adObject
    }

    override fun getAdView(): Nothing? = null

}
