/*
 * Builds a JSONObject from a myTarget native ad's banner text, category, domain, call-to-action,
 * video flag and image URLs, or takes prebuilt JSON from a view wrapper.
 */
package p.haeg.adnetwork

import com.my.target.nativeads.NativeAd
import org.json.JSONObject

internal class MyTargetNativeExtractor : NativeAdJsonExtractor {
    override fun extractJson(nativeAd: Any): JSONObject? {
        // Always returns an object, which stays empty if the ad is not a NativeAd or has no
        // banner.
        return JSONObject().apply{
            val ad = (nativeAd as? NativeAd)
            ad?.banner?.let { banner ->
                put("description", banner.description)
                put("category", banner.category)
                put("domain", banner.domain)
                put("action_text", banner.ctaText)
                put("title", banner.title)
                put("has_video", banner.hasVideo())
                // Icon and image URLs that are null or blank are left out rather than stored.
                banner.icon?.let { image ->
                    image.url?.takeUnless { it.isBlank() }?.let { put("icon", it) }
                }
                banner.image?.let { image ->
                    image.url?.takeUnless { it.isBlank() }?.let { put("image", it) }
                }
            }
        }
    }

    override fun extractJson(
        nativeAd: Any,
        extractor: AdViewWrapper2<*>?
    ): JSONObject? {
        val data = extractor?.data
        return data as? JSONObject
    }
}
