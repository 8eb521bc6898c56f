/*
 * Drives a Vungle banner through the shared ad-controller base. Its companion builds a feature set
 * with no required classes and a no-op player handler, and construction starts loading at once. A
 * display handler is created only for Vungle display data, and JSON ad data is read back from that
 * handler's view wrapper.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleBannerAdapter2(adNetworkParams: MediationAdSession) :
    BaseAdController2(adNetworkParams, createParams(adNetworkParams), true) {

    init {
        handleAdLoad(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }


    companion object {
        /**
         * Must be in the companion because its result feeds the superclass constructor, before any
         * instance exists.
         */
        private fun createParams(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    network = AdSdk.VUNGLE,
                    requiredClasses = emptyList(),
                    type = AdFormat.BANNER,
                    mediationNetwork = AdConfigUtils.resolveSdk(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    playerHandler = NoOpListener(),
                )
            )
        }
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // The argument only gates creation; the handler itself takes the session's own extra data.
        if (mediatorExtraData == null) return
        adNetworkParams.adDisplay?.let { adProviderData ->
            if (adProviderData is VungleAdData) {
                // runCatching swallows any exception from building the handler, so adProvider
                // keeps its prior value.
                JsonUtils2.runCatching {
                    adProvider = AdDisplayHandler(
                        adObject = adView, adFormatType = null,
                        mediatorExtraData = adNetworkParams.mediatorExtraData,
                        adFormat = AdFormat.BANNER,
                        adProviderData = adProviderData,
                        eventBus = adNetworkParams.eventBus
                    )
                }
            }
        }
    }


    override fun toJsonData(data: Any): JSONObject? {
        // The provider's format type is handed to the wrapper before its data is read
        adProvider?.adFormatType?.let {
            adWrapper?.setEventHandler(it)
        }
        // Only a JSONObject is returned; data of any other type, or a missing provider or wrapper,
        // yields null.
        adProvider?.viewWrapper?.data?.let {
            if (it is JSONObject) return it
        }
        return null
    }

    /**
     * The Nothing? return type means null is the only possible result.
     */
    override fun extractAdObject(view: Any?): Nothing? {
        return null
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

    override fun extractAdData(view: Any?, adContent: String?): Any? {
        // Both arguments are ignored; the result comes from the session's display data.
        return adNetworkParams.adDisplay?.data
    }


}
