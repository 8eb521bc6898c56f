/*
 * Receives a running byte count, a content length and a completion flag.
 */
package unnamed

interface ProgressListener {
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
