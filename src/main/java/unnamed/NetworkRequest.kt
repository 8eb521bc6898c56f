package unnamed

/**
 * NetworkRequest
 *
 * This class stores:
 *  - Request url
 *  - HTTP method
 *  - Headers added to the current request
 *  - Extras attached to the request
 *
 * The body passed to the constructor is kept in [body].
 */

class NetworkRequest(
  val url: String,
  val method: String,
  val headers: NetworkHeaders,
  body: NetworkRequestBody?,
  private val extras: Extras
) {
  /**
   * The request body passed to the constructor. Two requests that differ only in body are not equal.
   */
  val body: NetworkRequestBody? = body
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NetworkRequest) return false
    if (url != other.url) return false
    if (method != other.method) return false
    if (headers != other.headers) return false
    if (body != other.body) return false
    if (extras != other.extras) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    // hashCode uses the same fields as equals, so equal requests always produce equal hashes.
    result = 31 * result + method.hashCode()
    result = 31 * result + headers.hashCode()
    result = 31 * result + (body?.hashCode() ?: 0)
    result = 31 * result + extras.hashCode()
    return result
  }

  override fun toString(): String {
    return "NetworkRequest(url=$url, method=$method, headers=$headers, body=$body, extras=$extras)"
  }

}
