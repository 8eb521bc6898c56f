/*
 * Forwards each attached ad view to notifyView with an empty string, swallowing any exception.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class AdViewWrapper(adNetworkParams: MediationAdSession) : BidderAdapter(adNetworkParams) {

    override fun attachAdView(adView: WeakReference<Any?>) {
        try {
            notifyView(adView, "")
        } catch (e: Exception) {
        }
    }
}
