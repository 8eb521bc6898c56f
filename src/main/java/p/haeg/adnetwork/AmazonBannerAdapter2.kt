/*
 * Binds the Amazon banner format to the shared adapter base. The constructor passes the session's
 * event bus, scope, format, hash and placement id to the base class. The init block then loads the
 * Amazon banner config before it initialises the adapter. createAdHandler builds the handler from
 * that config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.HashUtil

class AmazonBannerAdapter2(adNetworkParams: MediationAdSession) : BaseAdNetworkAdapter(
    adNetworkParams,
    FeatureSet(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.AMAZON,
            emptyList(),
            AdFormat.BANNER,
            HashUtil.hashOf(adNetworkParams),
            adNetworkParams.mediatorExtraData.placementId,
            NoOpListener()
        ),
    ),
    false
) {

    /**
     * This is lateinit, so reading it in createAdHandler before loadConfig has run throws. The
     * cast there also requires the registry entry to be an AmazonBannerConfig.
     */
    lateinit var adConfig: AdapterConfig

    init {
        loadConfig()
        initAdapter(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, ParamsDataEnricher())
    }

    override fun createAdHandler(adView: Any?, mediatorExtraData: AdData2?) {
        adHandler = AmazonBannerAdapter3(
            mediatorExtraData,
            featureSet.getAdObject(),
            eventBus,
            featureSet.getScope(),
            adConfig as AmazonBannerConfig
        )
    }

    fun loadConfig() {
        adConfig = AdSdkRegistry.instance.getAdapter(
            AdSdk.AMAZON,
            AdFormat.BANNER
        ) as AdapterConfig
    }
}
