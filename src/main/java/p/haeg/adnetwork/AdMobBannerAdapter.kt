/*
 * Adapts an AdMob banner to the shared controller base. The companion builds the banner feature
 * set passed to the superclass, and construction then fetches the registered AdMob banner config
 * and sets up the ad provider. initAdWrapper builds an AdMobAdLoader from the ad data's enabled
 * flag and view extractor, and toJsonData later copies the provider's event handler onto the
 * wrapper.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject

internal class AdMobBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdController2(adNetworkParams, getPayload(adNetworkParams), true) {

    private companion object {
        /**
         * Lives in the companion because the supertype constructor call runs before the instance
         * exists, so only static-like code can build its argument.
         */
        private fun getPayload(adNetworkParams: AdNetworkParams): FeatureSet {
            return FeatureSet(
                params = FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    adSdk = AdSdk.ADMOB,
                    providers = CollectionUtils.createList(),
                    adFormat = AdFormat.BANNER,
                    analyticsCollectorKey = HashUtil.createKey(adNetworkParams),
                    unitId = adNetworkParams.mediatorExtraData.placementId,
                    listener = NoOpListener(),
                )
            )
        }
    }

    /**
     * Assigned only by loadBannerFactory, first in the init block, so any read before then throws.
     */
    private lateinit var bannerFactory: AdMobBannerConfig

    /**
     * Returns early on null extra data; a wrong or null extractor makes the cast throw, which is
     * logged and leaves adProvider unchanged.
     */
    override fun initAdWrapper(adObject: Any?, mediatorExtraData: AdData2?) {
        if (mediatorExtraData == null) return
        try {
            val isEnabled = adData.isEnabled()
            val extractor = adData.getViewExtractor() as AdMobBannerExtractor
            adProvider =
                AdMobAdLoader(
                    adObject,
                    mediatorExtraData,
                    isEnabled,
                    extractor
                )
        } catch (e: Exception) {
            ErrorLogger.log(e)

        }
    }

    init {
        loadBannerFactory()
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)

    }


    override fun extractAdObject(networkObject: Any?): Nothing? {
        return null
    }

    /**
     * A config that is missing or of another type makes the hard cast throw out of the constructor
     * or resumeAd.
     */
    private fun loadBannerFactory() {
        bannerFactory = AdSdkRegistry
            .getInstance()
            .getConfig(
                AdSdk.ADMOB,
                AdFormat.BANNER
            ) as AdMobBannerConfig
    }

    override fun extractAdData(adObject: Any?, networkObject: String?): Any? {
        return adData.getViewExtractor()?.getData()
    }

    /**
     * Fetches the config again after the base resume, so the field holds whatever the registry
     * returns now.
     */
    override fun resumeAd() {
        super.resumeAd()
        loadBannerFactory()

    }

    /**
     * Ignores result; returns null when there is no provider or extractor, or when the data is not
     * a JSONObject.
     */
    override fun toJsonData(result: Any): JSONObject? {
        adProvider?.getEventHandler()?.let {
            adWrapper?.setEventHandler(it)
        }
        return adProvider?.getExtractor()?.getData() as? JSONObject
    }


}
