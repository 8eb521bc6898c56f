/*
 * Provides three fixed matchers: NONE rejects every type, ANY accepts every type, and IMAGE_TYPES
 * accepts only the exact JPEG, WebP, HEIC and HEIF MIME strings. None of them reads the source
 * argument.
 */
package unnamed

/** Functional interface which determines whether a given MIME type is supported or not. */
internal fun interface MimeTypeMatcher {
  fun supports(mimeType: String?, source: BufferedSource): Boolean

  companion object {
    @JvmField
    val NONE: MimeTypeMatcher = MimeTypeMatcher(::acceptsNone)
    @JvmField
    val IMAGE_TYPES: MimeTypeMatcher = MimeTypeMatcher(::acceptsImage)
    @JvmField
    val ANY: MimeTypeMatcher = MimeTypeMatcher(::acceptsAny)

    private fun acceptsNone(mimeType: String?, source: BufferedSource): Boolean =
      rejectAll(mimeType, source)

    private fun rejectAll(mimeType: String?, source: BufferedSource): Boolean = false

    private fun acceptsImage(mimeType: String?, source: BufferedSource): Boolean =
      isImageMime(mimeType, source)

    /**
     * The comparison is exact and case-sensitive, so "image/png", "IMAGE/JPEG" and null all yield
     * false.
     */
    private fun isImageMime(mimeType: String?, source: BufferedSource): Boolean =
      mimeType == "image/jpeg" || mimeType == "image/webp" ||
        mimeType == "image/heic" || mimeType == "image/heif"

    private fun acceptsAny(mimeType: String?, source: BufferedSource): Boolean =
      acceptsAll(mimeType, source)

    private fun acceptsAll(mimeType: String?, source: BufferedSource): Boolean = true
  }
}
