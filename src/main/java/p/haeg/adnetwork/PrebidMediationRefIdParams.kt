/*
 * Holds reflection ids for web view, dialog and ExoPlayer lookups, each defaulting to UNCACHEABLE.
 */
package p.haeg.adnetwork

data class PrebidMediationRefIdParams(
    val webView: ReflectionId = ReflectionId.UNCACHEABLE,
    val androidDialog: ReflectionId = ReflectionId.UNCACHEABLE,
    val exoPlayer: ReflectionId = ReflectionId.UNCACHEABLE
)
