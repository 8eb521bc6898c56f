/*
 * Builds an in-app bidding adapter for a mediation session and picks one of three Prebid adapter
 * types from the ad kind that the bidder loader reports. It returns null when the session has no
 * in-app bidding data or when no response object can be resolved.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderAdFactory(val bidderUuid: String) :
    AdNetworkFactory2 {

    override fun createAd(adNetworkParams: MediationAdSession): AdNetworkAdapter2? {
        // The let block yields the when result, but the inner "return null" exits createAd itself.
        return  adNetworkParams.inAppBidding?.let {
            val responseObject =
                AdObjectResolver.resolveAdObject(adNetworkParams) ?: return null
            // The loader becomes the session's ad object and keeps only a weak reference to the
            // resolved response.
            val bidderAdLoader = BidderAdLoader(adNetworkParams, bidderUuid).apply {
                adNetworkParams.setAdObject(this)
                responseRef = WeakReference(responseObject)
            }
            bidderAdLoader.run {
                // Native is tested before video, so the first matching type wins; any other kind
                // falls through to PrebidBannerAdNetwork.
                return@let when {
                    isNativeType() -> {
                        PrebidBannerAdapter3(adNetworkParams)
                    }

                    isVideoType() -> {
                        PrebidBannerAdapter2(adNetworkParams)
                    }

                    else -> {
                        PrebidBannerAdNetwork(
                            adNetworkParams
                        )
                    }
                }
            }
        }
    }
}
