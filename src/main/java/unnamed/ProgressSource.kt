/*
 * Forwarding source that counts the bytes read through it and, after every read, reports the
 * running total, the body's content length and an end flag to the listener.
 */
package unnamed

import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(
  delegate: Source,
  private val body: ProgressResponseBody
) : ForwardingSource(delegate) {

  private var totalBytesRead = 0L
  private var lastRead = -1L

  override fun read(sink: Buffer, byteCount: Long): Long {
    val read = super.read(sink, byteCount)
    // lastRead is never changed from -1, so read == lastRead only at end of stream. Example: reads
    // of 8192 then -1 report (8192, false), then (8192, true).
    totalBytesRead += if (read != lastRead) read else 0L

    body.progressListener.onProgress(totalBytesRead, body.responseBody.contentLength(), read == lastRead)
    return read
  }
}
