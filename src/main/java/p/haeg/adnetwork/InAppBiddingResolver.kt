/*
 * Builds ad network details for one in-app bid. Nothing is built, and resolve returns null, unless
 * both the bid and the bidder ID are present; a fresh session wraps the ad object and the bid.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class InAppBiddingResolver : BidResolver {
    override fun resolve(
        adObject: Any?,
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData,
        nativeFormatClass: AdFormatType,
        bidderID: String?
    ) = inAppBidding?.let { bid ->
        bidderID?.let { bidder ->
            val adSession = AdNetworkParams(
                ReportSink(),
                mediatorExtraData,
                adObject,
                EventBus(AppScopeProvider.instance.getIoScope()),
                inAppBiddingInstance = bid
            )

            // The adapter gets the bid directly and also through the session held by its loader.
            AdNetworkDetails(
                PrebidNativeAdSerializer(),
                PrebidBannerAdapter(
                    inAppBidding = inAppBidding,
                    inAppBiddingLibAdObtainedFrom = null,
                    BidderAdLoader(adSession,bidder),
                    mediatorExtraData,
                    nativeFormatClass,
                    null
                )
            )
        }

    }
}
