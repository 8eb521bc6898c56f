/*
 * Reads the PubMatic rewarded bid from the session's ad object and stores the reader as the
 * session's ad display. A VAST bid gets the VAST adapter; any other type gets the generic rewarded
 * adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdapterFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession) =
        PubMaticBidData(AdFormat.REWARDED).also {
            it.setAdView(WeakReference(adNetworkParams.adObject))
            adNetworkParams.adDisplay = it
        }.run {
            when (adDataType) {
                AdDataType.VAST -> PubMaticRewardedVastAdapter(adNetworkParams)
                else -> PubMaticRewardedAdapter(adNetworkParams)
            }
        }
}
