/*
 * Sets the bidder's ad view with its bidder UUID, and silently drops any exception the underlying
 * setAdView throws.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

internal class BidderAdLoader(
    adnetworkParams: MediationAdSession,
    private val bidderUuid: String,
) : BidderAdapter(adnetworkParams) {

    override fun setAdView(adView: WeakReference<Any>) {
        try {
            setAdView(adView, bidderUuid)
        } catch (e: Exception) {
            // ignored
        }
    }
}
