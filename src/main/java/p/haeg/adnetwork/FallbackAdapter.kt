package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Fallback ad adapter for managing banner ads using Yandex.
 *
 * This class extends `BaseAdController2` and is responsible for loading Yandex ads,
 * managing their lifecycle, and handling ad data extraction.
 */
internal class FallbackAdapter(
    adNetworkParams: MediationAdSession,
) : BaseAdController2(
    adNetworkParams,
    createContent(adNetworkParams),
    true
) {
    companion object {
        fun createContent(adNetworkParams: MediationAdSession): FeatureSet {
            // Banner features with no display activity names and a no-op listener.
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    sdk = AdSdk.YANDEX,
                    displayActivityClassNameList = emptyList(),
                    format = AdFormat.BANNER,
                    adapterType = adNetworkParams.adSdk,
                    style = adNetworkParams.mediatorExtraData.placementId,
                    featureImplementationListener = NoOpListener()
                )
            )
        }
    }

    private var yandexAd: YandexAd? = null

    init {
        loadYandexAd()
        handleAdLoad(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Initializes the ad wrapper implementation with an ad view wrapper, ad wrapper, and event bus.
     *
     * @param adView The ad view to be wrapped.
     * @param mediatorExtraData The extra data associated with the ad.
     */
    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // Without both a view and extra data, the existing wrapper is kept.
        if (adView == null || mediatorExtraData == null) return

        // The wrapper is also kept when the session's extractor is not an AdInfoExtractor; the
        // safe cast avoids a ClassCastException.
        val adInfoExtractor = getNetworkParams().adDisplay as? AdInfoExtractor<*> ?: return
        adProvider = YandexAdWrapper(adView, emptyList(), AdFormat.BANNER, mediatorExtraData, adInfoExtractor, eventBus)
    }

    /**
     * Converts the provided data to a JSON object.
     *
     * @param data The data to be converted.
     * @return A JSON object, or null if not applicable.
     */
    override fun toJsonData(data: Any): JSONObject? {
        // Reads the wrapper's view data, not the argument; the result is null unless that data is
        // a JSONObject.
        return adProvider?.viewWrapper?.data as? JSONObject
    }

    /**
     * Extracts the ad object from the given adObject.
     *
     * @param view The ad object.
     * @return Null as no specific extraction is needed.
     */
    override fun extractAdObject(view: Any?): Any? {
        return null
    }

    /**
     * Loads the Yandex SDK provider for banner ads.
     */
    private fun loadYandexAd() {
        // The safe cast leaves null when the registry has no YandexAd for banners, instead of
        // throwing.
        yandexAd =
            AdSdkRegistry.getInstance().getAdapter(AdSdk.YANDEX, AdFormat.BANNER) as? YandexAd
    }

    /**
     * Resets the adapter, reloading the required resources.
     *
     * This function is called when the adapter needs to be reset, ensuring
     * that the provider is refreshed.
     */
    override fun onReset() {
        super.onReset()
        loadYandexAd()
    }

    /**
     * Extracts ad data from the provided ad view.
     *
     * @param view The ad view.
     * @param adContent Additional ad content.
     * @return The extracted ad data, or null if not available.
     */
    override fun extractAdData(view: Any?, adContent: String?): Any? {
        // Ignores both arguments and returns whatever the current wrapper holds.
        return adProvider.adWrapper?.data
    }
}
