package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderUuidAdapterFactory(
    private val bidderUuid: String
) : AdNetworkFactory2 {

    /**
     * Creates an adapter for a bidder ad based on the provided parameters.
     *
     * Logic flow:
     * 1. Verifies that inAppBidding is not null for this bidder implementation
     * 2. Resolves the ad object from the parameters
     * 3. Creates a BidderAdLoader, sets it as the extractor and gives it the resolved ad reference
     * 4. Always returns a GamPrebidRewardedVastAdapter
     *
     * @param adNetworkParams The parameters required to create the adapter
     * @return An implementation of [AdNetworkAdapter] for bidder ads, or null if creation fails
     */
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter? {
        // Return null if this is not a bidder
        if (adNetworkParams.inAppBidding == null) return null

        // Try to resolve the ad object
        val adObject = AdObjectResolver.resolveAdObject(adNetworkParams) ?: return null

        // Create and configure the ad loader for the bidder
        val adLoader = BidderAdLoader(adNetworkParams, bidderUuid)
        // The loader becomes the session's extractor before it receives the ad reference.
        adNetworkParams.extractor = adLoader
        // If the resolved ad is collected later, the weak reference lets the loader see null
        // instead of keeping the ad alive.
        adLoader.setAdView(WeakReference(adObject))

        // Always return GamPrebidRewardedVastAdapter for bidder ads
        return GamPrebidRewardedVastAdapter(adNetworkParams)
    }
}
