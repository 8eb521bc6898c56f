/*
 * Controls an InMobi banner session on top of BaseAdController2, built with a FeatureSet for the
 * InMobi banner format that has no class paths. Construction loads the InMobi banner config from
 * the registry and then hands the session's ad object and mediator data to handleAdLoad.
 * initAdWrapper creates an InMobiAdWrapper as adProvider. toJsonData and onAdLoaded read from that
 * provider, and toJsonData also records native format details before returning the extractor's
 * JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject

import unnamed.AdConfigUtils
import unnamed.CollectionUtils

internal class InMobiBannerAdapter2(
    adNetworkParams: MediationAdSession,
) : BaseAdController2(adNetworkParams, createAdInfo(adNetworkParams), true) {

    lateinit var bannerConfig: InMobiBannerConfig
    /**
     * bannerConfig is lateinit, so it is assigned here before handleAdLoad runs.
     */
    init {
        initBannerAdapter()
        handleAdLoad(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null)
    }

    override fun extractAdData(view: Any?, adContent: String?): Any? {
        return getAdConfig().getAdViewWrapper()?.getData()
    }

    override fun toJsonData(data: Any): JSONObject? {
        adProvider?.getNativeFormatDetails()?.let {
            nativeFormatTracker?.track(it)
        }

        return adProvider?.getDataExtractor()?.getData() as? JSONObject
    }

    override fun extractAdObject(view: Any?): Void? {
        return null
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Immediate sending is forced when the config asks for immediate reports or the provider's
        // data type is JSON; otherwise sendImmediately keeps whatever value it already had.
        if (getAdConfig().isImmediateReport() || adProvider.getAdDataType() == AdDataType.JSON) {
            sendImmediately = true
        }

        super.onAdLoaded(adNetworkView)
    }

    fun initBannerAdapter() {
        bannerConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.INMOBI, AdFormat.BANNER
        ) as InMobiBannerConfig
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // Without mediator data no wrapper is made, and adProvider keeps its previous value.
        mediatorExtraData ?: return

        JsonUtils2.runCatching {
            adProvider = InMobiAdWrapper(
                adView,
                mediatorExtraData,
                getAdConfig().getAdViewWrapper() as? AdInfoExtractor
            )

        }
    }

    internal companion object {
        private fun createAdInfo(adNetworkParams: MediationAdSession) = FeatureSet(
            FeaturesParams(
                adNetworkSdkVersion = adNetworkParams.getAdNetworkSdkVersion(),
                supportedNetworkSdkVersion = adNetworkParams.getSupportedNetworkSdkVersion(),
                adNetworkSdk = AdSdk.INMOBI,
                adNetworkClassPaths = CollectionUtils.emptyList(),
                adNetworkAdFormat = AdFormat.BANNER,
                plugins = AdConfigUtils.getPlugins(adNetworkParams),
                storeExtraParam = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                loadListener = NoOpListener()
            )
        )
    }
}
