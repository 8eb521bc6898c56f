/*
 * Declares registering a converter for a content type, with an optional configuration lambda.
 */
package unnamed

public interface ContentRegistry {
	public fun <T : ConverterConfig> register(contentType: ContentType, converter: T, configuration: T.() -> Unit = {})
}
