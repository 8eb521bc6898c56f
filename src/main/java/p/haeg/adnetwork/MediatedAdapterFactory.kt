/*
 * Reads the Prebid winning bid from the session's ad object and stores the reader as the session's
 * ad display. The bid's VAST check then picks the VAST or the generic Prebid adapter.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class MediatedAdapterFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession) =
        PrebidWinningBidAdapter(adNetworkParams).also {
            adNetworkParams.adDisplay = it
            it.setAdView(WeakReference(adNetworkParams.adObject))
        }.run {
            when {
                isVastAd() -> PrebidVastAdNetworkAdapter(adNetworkParams)
                else -> PrebidAdNetworkAdapter(adNetworkParams)
            }
        }
}
