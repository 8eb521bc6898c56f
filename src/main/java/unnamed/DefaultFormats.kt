/*
 * The default FormatFactory, one SdkGatedFactory instance shared by all callers.
 */
package unnamed

val DEFAULT_FORMAT: FormatFactory = SdkGatedFactory()
