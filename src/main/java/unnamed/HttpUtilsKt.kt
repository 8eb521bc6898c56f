package unnamed

import java.nio.charset.Charset
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.internal.intersect

/** Returns the character set specified by this media type, defaulting to UTF-8 if it is not specified. */
inline fun MediaType?.charsetOrDefault(): Charset = this?.charset() ?: Charsets.UTF_8

/**
 * Returns the character set specified by this media type, defaulting to UTF-8, together with the
 * media type, which gets a UTF-8 charset appended when it specified none.
 */
fun MediaType?.charsetAndMediaType(): Pair<Charset, MediaType?> {
  var charset = Charsets.UTF_8
  var mediaType = this
  if (this != null) {
    val specifiedCharset = charset()
    if (specifiedCharset == null) {
      charset = Charsets.UTF_8
      // The charset parameter is appended so the returned media type names the UTF-8 charset the
      // caller will use. A null media type stays null.
      mediaType = "$this; charset=utf-8".toMediaType()
    } else {
      charset = specifiedCharset
    }
  }
  return charset to mediaType
}

/** Returns the enabled cipher suites this spec allows, or all of them if the spec doesn't restrict them. */
fun ConnectionSpec.intersectCipherSuites(socketEnabledCipherSuites: Array<String>): Array<String> {
  val currentSuites = cipherSuitesAsString
  return if (currentSuites != null) {
    // Only suites found in both arrays are kept, and they are matched with
    // CipherSuite.ORDER_BY_NAME.
    currentSuites.intersect(socketEnabledCipherSuites, CipherSuite.ORDER_BY_NAME)
  } else {
    // A null list means the spec does not restrict suites, so the socket's own list is returned
    // unchanged.
    socketEnabledCipherSuites
  }
}
