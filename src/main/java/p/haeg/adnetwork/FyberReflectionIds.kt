/*
 * Holds nine RefId values as one immutable data-class value, so callers pass a single object with
 * equality and copy support.
 */
package p.haeg.adnetwork

internal data class FyberReflectionIds(
    val inneractiveAdSpotManager: RefId,
    val cid: RefId,
    val inneractiveFullscreenUnitController: RefId,
    val fullscreenUnitControllerString: RefId,
    val inneractiveAdSpotString: RefId,
    val vastTag: RefId,
    val vastEscapedTag: RefId,
    val htmlViewTag: RefId,
    val tnsResponse: RefId
)
