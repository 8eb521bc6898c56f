/*
 * Turns a loaded MaxAd into AdData2, filling creative, mediation, credential and revenue fields,
 * then binds it with an adapter class name. When isSupported rejects the load result, it copies
 * the enricher, extractor and format info from that result's binding.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxNativeAdHandler(mediationParams: MediationParams) : NativeAdapterBase<MaxAd>(mediationParams) {

	override fun handleAd(nativeAd: MaxAd) {
		val maxNativeAd = nativeAd
		val adData = AdData2(
			AdSdk.MAX,
			maxNativeAd,
			AdFormat.NATIVE,
			maxNativeAd.adUnitId
		)

		adData.setCreativeId(maxNativeAd.creativeId)
		adData.setMediationId(maxNativeAd.adUnitId)

		adData.setExtra(MaxMediationHelper.getCredentials(maxNativeAd))
		adData.setJson(MaxMediationHelper.toRevenueJson(maxNativeAd))

		// With params present, the bundle's "adapter_class" entry wins, and the helper's name is
		// the fallback.
		val adapterClassName = if (params != null) {
			adData.bundle?.getString("adapter_class")
				?: MaxMediationHelper.getAdapterClassName(maxNativeAd)
		} else {
			MaxMediationHelper.getAdapterClassName(maxNativeAd)
		}

		bindAd(maxNativeAd, adData, adapterClassName)

		// The bundle is read in the condition above, so bindAd must follow the setters.
		if (!isSupported(loadResult, adapterClassName)) {
			loadResult?.binding?.let { binding ->
				this.enricher = binding.extractor?.enricher
				this.extractor = binding.extractor
				this.formatInfo = binding.formatInfo
			}
		}
	}

	override fun getAdObject(): Any? {
		return null
	}

	override fun createParams(nativeAd: MaxAd, extractedData: JSONObject): AdDataParams {
		return AdDataParams(nativeAd.adUnitId, formatInfo.placementId)
	}
}
