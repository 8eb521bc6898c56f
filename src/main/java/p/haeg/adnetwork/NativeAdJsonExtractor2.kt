/*
 * Turns a Bigo native ad into a JSON summary of its texts, creative type, icon and video
 * controller. The second overload ignores the ad and returns the wrapper's data when that data is
 * a JSONObject.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import sg.bigo.ads.api.NativeAd

class NativeAdJsonExtractor2 : NativeAdJsonExtractor {
    override fun extractJson(ad: Any): JSONObject? {
        // The class is looked up by name before the type test, so the NativeAd check runs only
        // when the Bigo class is present. A missing class or any other ad type gives null.
        return if (AdUtils.isClassAvailable("sg.bigo.ads.api.NativeAd") && ad is NativeAd) {
            val nativeAd: NativeAd = ad
            JSONObject().apply {
                put("title", nativeAd.getTitle())
                put("description", nativeAd.getDescription())
                put("action", nativeAd.getCallToAction())
                // A null creative type leaves out the "type" key, because JSONObject.put with a
                // null value removes the name.
                put("type", nativeAd.getCreativeType()?.name)
                put("advertiser", nativeAd.getAdvertiser())
                put("warning", nativeAd.getWarning())
                put("hasIcon", nativeAd.hasIcon())
                // The key is added only when a controller exists, so a missing key means no
                // controller rather than false.
                if (nativeAd.getVideoController() != null) {
                    put("has_video_controller", true)
                }
            }
        } else {
            null
        }
    }

    override fun extractJson(
        nativeAd: Any,
        extractor: AdViewWrapper2<*>?
    ): JSONObject? = extractor?.getData() as? JSONObject
}
