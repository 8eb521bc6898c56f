/*
 * Adapts an AdQualityAdNetworkProperties native ad to the shared native-adapter base. loadNativeAd
 * installs a JSON extractor and an AdQualityRenderer as adWrapper, and buildAdData then reads the
 * ad unit id and network SDK back from that wrapper, so loading must come before building ad data.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties

import org.json.JSONObject

class AdQualityMediationAdapter(
    val mediationParams: MediationParams,
) : NativeAdapterBase<AdQualityAdNetworkProperties>(mediationParams) {

    /**
     * Neither argument is read; both values come from the wrapper set in loadNativeAd.
     */
    override fun buildAdData(nativeAd: AdQualityAdNetworkProperties, extractedData: JSONObject?): AdDataParams {
        return AdDataParams(
            data = adWrapper.getAdUnitId(),
            adSdkParams = adWrapper.getNetworkSdk()
        )
    }

    override fun loadNativeAd(nativeAd: AdQualityAdNetworkProperties) {
        dataExtractor = NativeJsonExtractor()
        adWrapper = AdQualityRenderer(
            mediationParams.getMediationSdk(),
            getAdViewObject(),
            nativeAd,
            AdQualityPropertiesExtractor(nativeAd)
        )
    }

    override fun getAdViewObject(): Void? {
        return null
    }
}
