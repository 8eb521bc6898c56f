/*
 * Adapts a ByteChannel to a blocking InputStream. When the buffer is empty, a read blocks the
 * calling thread in `runBlocking` until `awaitContent` returns, then takes bytes from the
 * channel's buffer. Closing the stream cancels the channel.
 */
package unnamed

import java.io.InputStream
import kotlinx.coroutines.runBlocking

/**
 * Wraps a [ByteChannel] into a blocking [InputStream] adapter.
 */
fun ByteChannel.toInputStream(parent: Job? = null): InputStream {
    return object : InputStream() {
        private fun blockingWait() {
            runBlocking {
                awaitContent()
            }
        }

        override fun close() {
            this@toInputStream.cancel()
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (isClosedForRead) return -1
            if (buffer.exhausted()) blockingWait()

            // The count is capped at the smaller of `availableForRead` and `len`. A negative
            // result becomes -1 once the channel is closed and 0 otherwise.
            return buffer.read(b, off, Math.min(availableForRead, len) + off).let {
                if (it >= 0) it
                else if (isClosedForRead) -1
                else 0
            }
        }

        override fun read(): Int {
            if (isClosedForRead) return -1
            if (buffer.exhausted()) {
                blockingWait()
            }
            // The channel can close during the wait, so this is checked again before `readByte`.
            if (isClosedForRead) return -1

            // Masking maps the signed byte to 0..255, so -1 stays free to signal end of stream.
            return buffer.readByte().toInt() and 0xff
        }
    }
}
