/*
 * Turns MaxAd objects, or JSON data held by an AdViewWrapper2, into JSON for native ad handling.
 * The JSON path also reshapes the payload so that its content sits under
 * ortb_response.value.native.
 */
package p.haeg.adnetwork

import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxAdSerializer : NativeAdJsonExtractor {

    /**
     * Anything other than a MaxAd yields an empty object, not null.
     */
    override fun extractJson(nativeAd: Any): JSONObject? = JSONObject().apply {
        if (nativeAd !is MaxAd) return@apply

        // Native fields are added only when the ad has a native part, and org.json drops any key
        // that is put with a null value.
        nativeAd.nativeAd?.let { ad ->
            put("icon", ad.icon?.uri)
            put("advertiser", ad.advertiser)
            put("body", ad.body)
            put("callToActionText", ad.callToAction)
            put("mediaContentAspectRatio", ad.mediaContentAspectRatio)
            put("title", ad.title)
        }

        put("dspName", nativeAd.dspName)
        put("dspId", nativeAd.dspId)
        put("networkName", nativeAd.networkName)
        put("networkPlacement", nativeAd.networkPlacement)
        put("placement", nativeAd.placement)
        put("revenue", nativeAd.revenue)
        put("revenuePrecision", nativeAd.revenuePrecision)
        put("adReviewCreativeId", nativeAd.adReviewCreativeId)

        with(nativeAd.size) { put("size", "${width}x$height") }
    }

    override fun extractJson(
        nativeAd: Any,
        extractor: AdViewWrapper2<*>?
    ): JSONObject? {

        val jsonObject = extractor?.data as? JSONObject ?: return null

        return extractNativeObject(jsonObject)
    }

    fun extractNativeObject(jsonObject: JSONObject): JSONObject {
        try {
            val keysToNavigate = "ortb_response.value.native".split(".")

            // For example, {"ortb_response":{"value":{"a":1}}} becomes
            // {"ortb_response":{"value":{"native":{"a":1}}}}. The input is changed in place and
            // returned; when ortb_response is absent, the lookup throws and the input comes back
            // unchanged.
            var currentObject = jsonObject
            keysToNavigate.forEachIndexed { index, key ->
                if (currentObject.has(key)) {
                    currentObject = currentObject.getJSONObject(key)
                } else if (index == keysToNavigate.lastIndex) {
                    // Last key missing: store the deepest object found under ortb_response.value.native
                    val parent = jsonObject.getJSONObject(keysToNavigate[0])
                    val value = JSONObject().put(keysToNavigate[2], JSONObject(currentObject.toString()))
                    parent.put(keysToNavigate[1], value)
                }
            }
            return jsonObject
        } catch (e: Exception) {
            ErrorLogger.log(e)
            return jsonObject
        }
    }
}
