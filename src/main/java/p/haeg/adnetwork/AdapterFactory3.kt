/*
 * Chooses the adapter for a mediation session: it first installs a PrebidWinningBidAdapter as the
 * session's tracker, then uses its isEnabled result to pick the Prebid or the default adapter.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

internal class AdapterFactory3 : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2? {
        val adView = adNetworkParams.adObject
        val prebidImpressionTracker = PrebidWinningBidAdapter(adNetworkParams).let {
            adNetworkParams.tracker = it
            // The tracker holds the ad object only weakly.
            it.adView = WeakReference(adView)
            it
        }
        return if (prebidImpressionTracker.isEnabled()) {
            PrebidAdNetworkAdapter(adNetworkParams)
        } else {
            DefaultAdNetworkAdapter(adNetworkParams)
        }
    }
}
