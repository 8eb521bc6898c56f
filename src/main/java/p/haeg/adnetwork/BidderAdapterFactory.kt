/*
 * Builds a prebid interstitial adapter for a session, returning null when the session has no
 * in-app bidding data or its ad object cannot be resolved.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

internal class BidderAdapterFactory(private val bidderUUID:String): BiddingAdapterFactory {
    override fun createAdapter(adNetworkParams: MediationAdSession): MaxBaseAdapter? {
        return adNetworkParams.inAppBidding?.let {
            AdObjectResolver.resolveAdObject(adNetworkParams)?.let { resolvedAdObject ->
                val formatWrapper = BidderAdLoader(adNetworkParams,bidderUUID)
                // The loader is registered on the session and given a weak reference to the ad
                // before the VAST check, which picks the VAST adapter over the plain one.
                adNetworkParams.setBidderLoader(formatWrapper)
                formatWrapper.setAdReference(WeakReference(resolvedAdObject))

                if(formatWrapper.isVast()){
                    return PrebidInterstitialVastAdapter(adNetworkParams)
                }

                return PrebidInterstitialAdapter(adNetworkParams)
            }
        }
        return null
    }

}
