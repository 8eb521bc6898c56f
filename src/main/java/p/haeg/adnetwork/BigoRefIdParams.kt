/*
 * Pairs a VAST reflection id with an MRAID one that defaults to RefId.UNCACHEABLE when omitted.
 */
package p.haeg.adnetwork

internal data class BigoRefIdParams(
    val vastRefId: RefId,
    val mraidRefId: RefId = RefId.UNCACHEABLE
)
