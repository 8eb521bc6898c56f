/*
 * Turns a native ad into a JSON object, either by reading fields off a PAGNativeAd or by reusing
 * JSON an extractor already holds.
 */
package p.haeg.adnetwork

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import org.json.JSONObject

internal class PangleNativeAdJsonExtractor() : NativeAdJsonExtractor {
    override fun extractJson(nativeAd: Any): JSONObject? {
        // Returns null when the object is not a PAGNativeAd or its nativeAdData is null; mediaType
        // is stored by its enum name.
        return (nativeAd as? PAGNativeAd)?.nativeAdData?.run {
            JSONObject().apply {
                put("icon",icon.imageUrl)
                put("description",description)
                put("title",title)
                put("buttonText",buttonText)
                put("mediaType",mediaType.name)
            }
        }
    }

    /**
     * The ad argument is ignored; a null extractor, or data that is not a JSONObject, gives null.
     */
    override fun extractJson(nativeAd: Any, extractor: AdViewWrapper2<*>?): JSONObject? {
        val json = extractor?.data

        if(json is JSONObject) {
            return json
        }

        return null
    }
}
