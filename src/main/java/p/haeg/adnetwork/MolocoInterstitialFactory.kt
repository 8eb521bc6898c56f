package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MolocoInterstitialFactory : AdNetworkFactory3 {
    /**
     * Creates an adapter for a Moloco interstitial ad based on the provided parameters.
     *
     * Logic flow:
     * 1. If the ad is not loaded (raw ad object), create a [MolocoAdData] extractor
     * 2. If the ad is loaded (ad display is available), create a [MarkupAdData] extractor
     * 3. For VAST content, returns a [MolocoInterstitialAdapter2]
     * 4. For any other content, returns a default [MolocoInterstitialAdapter]
     *
     * @param adNetworkParams The parameters required to create the adapter
     * @return An implementation of [AdNetworkAdapter] for Moloco ads
     */
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter {
        // Determine the appropriate ad info extractor based on whether the ad is loaded
        val adInfoExtractor: AdInfoExtractor<*> = if (!adNetworkParams.isLoaded) {
            // For non-loaded ads (raw ad), extract data from Moloco interstitial ad object
            val interstitialData = AdSdkRegistry.getInstance().getAdNetworkData(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? MolocoAdView
            // The raw ad object is what the reflection-based extractor reads from, so it is set
            // before the data type is checked below.
            MolocoAdData(interstitialData, ReflectionId.MOLOCO_INTERSTITIAL_DATA).also {
                it.setAdView(WeakReference(adNetworkParams.adObject))
            }
        } else {
            // For loaded ads (ad display), create a markup-based extractor
            MarkupAdData().apply {
                // Once loaded, the extractor reads markup from the ad display rather than the raw
                // ad object.
                setAdView(WeakReference(adNetworkParams.adDisplay))
            }
        }
        
        // Set the extractor on the ad params for later use
        adNetworkParams.extractor = adInfoExtractor

        // Return the appropriate adapter implementation based on the ad data type
        return when (adInfoExtractor.adDataType) {
            // The adapter choice depends on the data type the extractor has just determined, so
            // the extractor must be set up first.
            AdDataType.VAST -> MolocoInterstitialAdapter2(adNetworkParams)
            else -> MolocoInterstitialAdapter(adNetworkParams)
        }
    }
}
