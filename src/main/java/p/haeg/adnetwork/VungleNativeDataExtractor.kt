/*
 * Reads a Vungle native ad's text fields and star rating into a JSON object, or takes JSON that a
 * wrapper has already extracted.
 */
package p.haeg.adnetwork

import com.vungle.ads.NativeAd

import org.json.JSONObject

internal class VungleNativeDataExtractor : NativeAdJsonExtractor {

    override fun extractJson(nativeAd: Any): JSONObject? {
        // Without the Vungle SDK the method returns null, and an object that isn't a NativeAd
        // gives an empty JSONObject.
        if (!isClassAvailable("com.vungle.ads.NativeAd")) {
            return null
        } else {
            return JSONObject().apply {
                (nativeAd as? NativeAd)?.let { ad ->
                    put("description", ad.getAdBodyText())
                    put("title", ad.getAdTitle())
                    put("action_text", ad.getAdCallToActionText())
                    put("ad_start_rating", ad.getAdStarRating())
                    put("sponsored_text", ad.getAdSponsoredText())
                }
            }
        }
    }

    /**
     * Ignores nativeAd; a null extractor, or data that isn't JSON, gives null.
     */
    override fun extractJson(nativeAd: Any, extractor: AdViewWrapper2<*>?): JSONObject? =
        extractor?.getData() as? JSONObject
}
