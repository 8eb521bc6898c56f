/*
 * Turns a mediated Bigo banner session into the Bigo BannerAd object, choosing the unwrap path by
 * mediator. Under MAX, bidding data is sent and the banner is read from the ad object in one
 * reflection step. Under AdMob or GAM, the ad object is first unwrapped to the custom event
 * adapter and then to the banner. Both paths use method names from the Bigo banner config. Other
 * mediators get the session's ad object unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import sg.bigo.ads.api.BannerAd

internal class BigoBannerAdapter(private val adNetworkParams: MediationAdSession) :
    AdLoadResult() {

    override fun loadAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> createBannerObject()
            AdSdk.ADMOB,
            AdSdk.GAM -> createMediatorBanner()

            else -> adNetworkParams.adObject
        }
    }

    override fun getAdNetworkParams(): MediationAdSession {
        return adNetworkParams
    }

    // Unwraps the Bigo banner from the custom event adapter
    private fun createMediatorBanner(): Any? {
        if (AdUtils.isClassAvailable("sg.bigo.ads.api.BannerAd").not()) {
            ErrorLogger.logError("Bigo class [sg.bigo.ads.api.BannerAd] does not exists, please check!")
            return null
        }
        val config = getBigoConfig()
        val factory = config.mediatorObject.md
        val mediatorObj = ReflectionHelper.extractObject(
            structureData = ReflectionId.BIGO_MEDIATOR_OBJECT,
            clazz = CustomEventAdapter::class.java,
            originalObject = adNetworkParams.adObject,
            method = factory
        ) ?: return null

        // If either reflection step returns null, the result is null, so no partial object is
        // returned.
        val adObject = ReflectionHelper.extractObject(
            structureData = ReflectionId.BIGO_BANNER_OBJECT,
            clazz = BannerAd::class.java,
            originalObject = mediatorObj,
            method = config.bannerObject.md
        ) ?: return null

        return adObject
    }

    private fun createBannerObject(): Any? {
        // Bidding data is sent before the class check, so it is reported even when the Bigo SDK is
        // absent.
        BiddingReporter.sendBiddingData(adNetworkParams)
        if (AdUtils.isClassAvailable("sg.bigo.ads.api.BannerAd").not()) return null
        val factory = getBigoConfig().bannerObject.md
        val adObject = ReflectionHelper.extractObject(
            structureData = ReflectionId.BIGO_BANNER_OBJECT,
            clazz = BannerAd::class.java,
            originalObject = adNetworkParams.adObject,
            method = factory
        ) ?: return null

        return adObject
    }

    private fun getBigoConfig(): BannerMediatorConfig {
        // The unchecked cast throws when the registry entry for Bigo banners is missing or of
        // another type.
        val config = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerMediatorConfig
        return config
    }

    override fun getNullAd(): Void? {
        return null
    }

    override fun createLoader(): BigoBannerAdapter2 {
        return BigoBannerAdapter2(adNetworkParams)
    }

}
