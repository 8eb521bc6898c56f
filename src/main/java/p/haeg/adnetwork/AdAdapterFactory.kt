/*
 * Picks an interstitial adapter by first extracting ad info. The markup parser reads the raw ad
 * when the session is already loaded, and the SDK extractor reads the ad object otherwise.
 * Extracted filter references become the session tracker and no adapter is made. Otherwise the
 * extractor becomes the session's ad display, and its data type selects the adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdAdapterFactory : AdNetworkFactory2 {
    override fun createAdapter(adNetworkParams: MediationAdSession): BaseAdNetworkAdapter? {
        val adInfoExtractor = if (adNetworkParams.isLoaded) {
            MarkupAdParser(AdFormat.INTERSTITIAL)
        } else {
            SdkAdInfoExtractor(
                adNetworkParams.mediatorExtraData.sdk
            )
        }
        // The reference must match the extractor chosen above: the raw ad for markup parsing, the
        // mediator's ad object for SDK extraction.
        adInfoExtractor.extractString(
            if (adNetworkParams.isLoaded) {
                WeakReference(adNetworkParams.rawAd)
            } else {
                WeakReference(adNetworkParams.adObject)
            }
        )

        val filterRefs = adInfoExtractor.filterRefs
        if (filterRefs != null) {
            adNetworkParams.tracker = filterRefs
            return null
        }
        adNetworkParams.adDisplay = adInfoExtractor
        return when (adInfoExtractor.adDataType) {
            AdDataType.JSON -> JsonAdNetworkAdapter(adNetworkParams)
            AdDataType.VAST -> VastAdNetworkAdapter(adNetworkParams)
            // Any type that is not JSON or VAST, including UNKNOWN, gets the MRAID adapter.
            AdDataType.MRAID, AdDataType.UNKNOWN -> MraidAdNetworkAdapter(adNetworkParams)
        }
    }
}
