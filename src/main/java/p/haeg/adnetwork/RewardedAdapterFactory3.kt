/*
 * Builds the rewarded adapter for Moloco ads. It picks an ad-data extractor, stores it in
 * adNetworkParams.adData, and chooses the adapter class from the data type that extractor reports.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

class RewardedAdapterFactory3 : AdNetworkFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter2 {

        // Markup takes precedence. When markup is present, MarkupAdData wraps it; otherwise
        // MolocoAdInfo wraps the ad object with the registry's Moloco rewarded data, which is null
        // if that data is missing or of another type.
        val adInfoExtractor = if (adNetworkParams.hasMarkup) {
            MarkupAdData().apply {
                // The weak reference keeps the extractor from holding the markup in memory.
                setAdObjectRef(WeakReference(adNetworkParams.markup))
            }
        } else {
            MolocoAdInfo(
                AdSdkRegistry.getInstance().getData(
                    adSdk = AdSdk.MOLOCO,
                    format = AdFormat.REWARDED
                ) as? MolocoRewardedAd,
                ReflectionId.MOLOCO_REWARDED_DATA,
            ).apply {
                setAdObjectRef(WeakReference(adNetworkParams.adObject))
            }
        }

        // Assigned before either adapter is built from these params.
        adNetworkParams.adData = adInfoExtractor

        return when (adInfoExtractor.getAdDataType()) {
            // VAST data gets the Moloco-specific adapter, and every other data type gets the
            // generic RewardedAdapter.
            AdDataType.VAST -> MolocoRewardedAdapter(adNetworkParams)
            else -> RewardedAdapter(adNetworkParams)
        }

    }

}
