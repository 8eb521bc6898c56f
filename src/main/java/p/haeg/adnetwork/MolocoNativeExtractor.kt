/*
 * Turns a Moloco native ad's assets into a flat JSONObject, or takes prebuilt JSON from a view
 * wrapper, and supplies a click-through enricher.
 */
package p.haeg.adnetwork

import com.moloco.sdk.publisher.NativeAd
import org.json.JSONObject

internal class MolocoNativeExtractor : NativeAdJsonExtractor {
    override fun extractJson(nativeAd: Any): JSONObject? {
        // Returns null when the object is not a Moloco NativeAd or has no assets; on Android a
        // null value passed to put removes the key, so a missing URI leaves no entry.
        val ad = nativeAd as? NativeAd
        return ad?.assets?.let { assets ->
            JSONObject().apply {
                put("title", assets.title)
                put("description", assets.description)
                put("sponsor", assets.sponsorText)
                put("callToAction", assets.callToActionText)
                put("rating", assets.rating)
                put("iconUri", assets.iconUri?.toString())
                put("imageUri", assets.mainImageUri?.toString())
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

    override val enricher: DataEnricher3
        get() = VastClickThroughEnricher()
}
