/*
 * Stores an optional BidResolver and bidder UUID, but buildAdUnit always returns null, so no
 * adapter is built.
 */
package p.haeg.adnetwork

class BidderDetails(
    val detailsTypeChooser: BidResolver?,
    val bidderUUID: String
) : AdNetworkFactory {

    override fun buildAdUnit(adNetworkParams: MediationAdSession): AdNetworkAdapter? {
        return null
    }
}
