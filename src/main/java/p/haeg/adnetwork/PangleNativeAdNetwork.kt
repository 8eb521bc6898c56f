/*
 * Adapts Pangle native ads. initNativeAd picks a native VAST or plain native format from the ad's
 * media type, installs a JSON extractor and builds the banner adapter around the ad. extractJson
 * returns the ad's tag_id with that adapter's enricher, so initNativeAd must have run first.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

class PangleNativeAdNetwork(
    mediationParams: MediationParams
) : NativeAdapterBase<PAGNativeAd>(mediationParams) {

    override fun initNativeAd(ad: PAGNativeAd) {
        // Only video media counts as native VAST; image or any other media type is treated as a
        // plain native ad.
        val formatType =
            if (ad.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo)
                AdFormatType.NATIVE_VAST
            else
                AdFormatType.NATIVE_AD
        jsonExtractor = PangleNativeAdJsonExtractor()
        // The non-null assertion throws if the mediation params are null.
        nativeAdapter = PangleBannerAdapter(
            AdData2(
                sdk = AdSdk.PANGLE,
                adObject = ad,
                format = AdFormat.NATIVE,
                adId = ad.mediaExtraInfo?.get("tag_id") as? String
            ), formatType,
            AdFormat.NATIVE,
            PangleNativeAd(ad),
            null,
            mediationParams!!
        )
    }

    override fun getNativeView(): Nothing? = null

    override fun extractJson(ad: PAGNativeAd, jsonObject: JSONObject?) = ad.run {
        NativeAdMetadata(
            mediaExtraInfo?.get("tag_id") as? String,
            nativeAdapter.enricher
        )
    }
}
