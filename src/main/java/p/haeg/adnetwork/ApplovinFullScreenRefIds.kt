/*
 * Bundles four RefId values into one immutable value with data-class equality and copy.
 */
package p.haeg.adnetwork

internal data class ApplovinFullScreenRefIds(
    val obj: RefId,
    val json: RefId,
    val creativeId: RefId,
    val tag: RefId
)
