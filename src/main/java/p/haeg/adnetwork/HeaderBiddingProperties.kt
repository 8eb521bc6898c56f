/*
 * Holds optional values for one header bid, each defaulting to null.
 */
package p.haeg.adnetwork

internal data class HeaderBiddingProperties(
    val biddingName: String? = null,
    val vendorName: String? = null,
    val cpm: Double? = null,
    val currency: String? = null,
    val creativeId: String? = null
)
