/*
 * Turns a Prebid native ad into a flat JSONObject of its text and image fields, or returns JSON
 * that a wrapper already holds. The one-argument extractJson serializes PrebidNativeAd instances
 * only. The wrapper variant ignores the ad and returns the wrapper's data only when it is a
 * JSONObject. getEnricher supplies the default enricher built around this extractor.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import org.prebid.mobile.NativeImage
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdSerializer : NativeAdJsonExtractor {

    override fun extractJson(nativeAd: Any): JSONObject? {
        if (nativeAd is PrebidNativeAd) {
            return toJson(nativeAd)
        }
        return null
    }

    override fun extractJson(nativeAd: Any, wrapper: AdViewWrapper2<*>?): JSONObject? {
        val hookedJson = wrapper?.getData()
        if (hookedJson is JSONObject) {
            return hookedJson
        }
        return null
    }

    fun toJson(nativeAd: PrebidNativeAd): JSONObject? {
        return try {
            val json = JSONObject()
            // For org.json, put with a null value removes the name, so a field the ad lacks is
            // left out of the result.
            json.put("icon", nativeAd.iconUrl)
            json.put("title", nativeAd.title)
            // The "body" key holds sponsoredBy; the description has its own key below.
            json.put("body", nativeAd.sponsoredBy)
            json.put("callToActionText", nativeAd.callToAction)
            json.put("description", nativeAd.description)
            json.put("imageUrl", nativeAd.imageUrl)
            val imageList = nativeAd.images
            // Each image URL goes under its list index, so two images add the keys "0" and "1"
            // beside the named fields.
            for (i in 0 until imageList.size) {
                // An entry that is not a NativeImage throws here, and the catch then logs it and
                // returns null for the whole ad.
                val adObject = imageList[i] as NativeImage
                json.put(i.toString(), adObject.url)
            }
            return json
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            null
        }
    }

    override fun getEnricher(): DataEnricher3 {
        return NativeAdJsonExtractor.getDefaultEnricher(this)
    }
}
