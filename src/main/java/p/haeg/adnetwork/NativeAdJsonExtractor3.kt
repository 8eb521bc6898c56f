/*
 * Turns a Google Mobile Ads NativeAd into a flat JSONObject. extractJson(Any) returns null when
 * the NativeAd class is absent or the object has another type, and otherwise delegates to
 * extractNativeAdJson, which logs any exception and returns null. The two-argument overload
 * ignores the ad and returns the extractor's data when that data is a JSONObject.
 */
package p.haeg.adnetwork

import com.google.android.gms.ads.nativead.NativeAd

import org.json.JSONObject

class NativeAdJsonExtractor3 : NativeAdJsonExtractor {

    fun extractNativeAdJson(nativeAd: NativeAd): JSONObject? {
        try {
            val returnJson = JSONObject()

            // A null value from an accessor leaves its key out, because org.json's put with a null
            // value removes the name.
            returnJson.put("icon", nativeAd.e()?.c)
            returnJson.put("advertiser", nativeAd.a())
            returnJson.put("body", nativeAd.b())
            returnJson.put("callToActionText", nativeAd.c())
            returnJson.put("headline", nativeAd.d())
            returnJson.put("price", nativeAd.g())
            returnJson.put("starRating", nativeAd.i())
            returnJson.put("store", nativeAd.j())

            val images = nativeAd.f()
            val imgCount = images.size
            // Each image value is stored under its index as a string key, so the first image is at
            // "0" and the second at "1".
            for (i in 0 until imgCount) {
                returnJson.put(i.toString(), images[i].c)
            }

            return returnJson
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return null
    }

    override fun extractJson(nativeAd: Any): JSONObject? {
        if (!AdUtils.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) return null

        if (nativeAd !is NativeAd) {
            return null
        }

        return extractNativeAdJson(nativeAd)
    }

    override fun extractJson(nativeAd: Any, extractor: AdViewWrapper2<*>?): JSONObject? {
        return extractor?.getData() as? JSONObject
    }
}
