/*
 * Registers a ContentFormatAdapter wrapping the given format under contentType.
 */
package unnamed

fun ContentRegistry.installContentFormat(
    contentType: ContentType,
    format: ContentFormatSpec,
) {
    register(contentType, ContentFormatAdapter(format))
}
