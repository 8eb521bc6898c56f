/*
 * Response body that reports read progress: length and content type are passed through from the
 * wrapped body. Each source() call wraps the wrapped body's source in a ProgressSource, which
 * calls the listener as bytes are read.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
  internal val responseBody: ResponseBody,
  internal val progressListener: ProgressListener) : ResponseBody() {

  override fun contentLength(): Long {
    return responseBody.contentLength()
  }

  override fun contentType(): MediaType? {
    return responseBody.contentType()
  }

  /**
   * Each call builds a new ProgressSource, so its running byte count restarts at zero.
   */
  override fun source(): BufferedSource {
    return wrapSource(responseBody.source()).buffer()
  }

  private fun wrapSource(source: Source): Source {
    return ProgressSource(source, this)
  }

}
