/*
 * Pairs a content type with a function whose value is produced only when the function is called.
 */
package p.haeg.adnetwork

internal data class DataEnricherParams(
    val type: ContentType,
    val function: () -> Any?
)
