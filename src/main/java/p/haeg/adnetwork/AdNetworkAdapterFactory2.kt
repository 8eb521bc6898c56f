/*
 * Builds a banner adapter for a mediation session with in-app bidding. It returns null without
 * in-app bidding, and otherwise returns NimbusBannerAdapter for VAST or BannerAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory2 : AdNetworkFactory2 {

    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2? {
        adNetworkParams.inAppBidding?.let { inAppBidding ->
            val adapter = InAppBiddingAdapter(adNetworkParams)
            adNetworkParams.setAdObject(adapter)
            // Held weakly, so this adapter never keeps the bidding object reachable.
            adapter.setInAppBiddingRef(WeakReference(inAppBidding))
            return if (adapter.isVast()) {
                NimbusBannerAdapter(adNetworkParams)
            } else {
                BannerAdapter(adNetworkParams)
            }
        } ?: return null
    }
}
