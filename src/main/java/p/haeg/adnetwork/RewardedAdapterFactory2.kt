/*
 * Builds the rewarded adapter for a session. Video sessions get an AdMarkupData over the video ad
 * object, and all others get a VungleAdData over the ad object, both held through a WeakReference.
 * The extractor is stored on the session first. Then its adDataType picks the adapter: JSON
 * selects JsonRewardedAdapter, and every other type selects VungleRewardedAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class RewardedAdapterFactory2: AdNetworkFactory3 {

    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {

        val extractor: AdInfoExtractor = if (adNetworkParams.isVideo()) {
            AdMarkupData(AdFormat.REWARDED).apply {
                setAdView(WeakReference(adNetworkParams.videoAdObject))
            }
        } else {
            VungleAdData(AdFormat.REWARDED).apply {
                setAdView(WeakReference(adNetworkParams.adObject))
            }
        }

        adNetworkParams.setAdInfoExtractor(extractor)
        return when (extractor.adDataType) {
            AdDataType.JSON -> JsonRewardedAdapter(adNetworkParams)
            else -> VungleRewardedAdapter(adNetworkParams)
        }
    }

}
