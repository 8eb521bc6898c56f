/*
 * Builds a JSON summary of a BidMachine native ad, or takes a ready-made one from an
 * AdViewWrapper2's data.
 */
package p.haeg.adnetwork

import io.bidmachine.nativead.NativeAd
import org.json.JSONObject

class BidMachineNativeExtractor : NativeAdJsonExtractor {

    override fun extractJson(
        nativeAd: Any,
        extractor: AdViewWrapper2<*>?
    ): JSONObject? {
        // Yields null when the extractor is null or its data is not a JSONObject; nativeAd itself
        // is never read.
        return (extractor?.getData()) as? JSONObject
    }

    override fun extractJson(ad: Any): JSONObject? {
        // Input that is not a NativeAd, or a missing BidMachine class, yields null.
        if (AdUtils.isClassAvailable("io.bidmachine.nativead.NativeAd")) {
            (ad as? NativeAd)?.let {
                return JSONObject().apply {
                    put("title", it.getTitle())
                    put("description", it.getDescription())
                    put("action", it.getCallToAction())
                    put("has_video", it.hasVideo())
                    // The icon and image keys are written only when a remote URL exists, so
                    // readers must treat both keys as optional.
                    it.getIcon()?.let { icon ->
                        icon.getRemoteUrl()?.let { iconUrl ->
                            put("icon", iconUrl)
                        }

                    }
                    it.getMainImage()?.let { mainImage ->
                        mainImage.getRemoteUrl()?.let { imageUrl ->
                            put("image", imageUrl)
                        }
                    }
                }
            }
        }
        return null
    }
}
