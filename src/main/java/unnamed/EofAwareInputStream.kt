package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * Wrapper around [InputStream] that reports a large [available] count until the underlying stream ends.
 */
internal class EofAwareInputStream(private val stream: InputStream) : InputStream() {
    /**
     * pre-populated with any large positive value. Once EOF is reached, this value is reset to zero.
     */
    private var remaining = 1024 * 1024 * 1024

    /**
     * Only -1 counts as end of stream, and it pins remaining to 0 for good; a zero-length read
     * leaves it unchanged.
     */
    private fun onBytesRead(bytesRead: Int): Int {
        if (bytesRead == -1) {
            remaining = 0
        }
        return bytesRead
    }

    /**
     * Not a real byte count: about one billion until a read returns -1, then 0.
     */
    override fun available(): Int {
        return remaining
    }

    @Throws(IOException::class)
    override fun close() {
        stream.close()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        return onBytesRead(stream.read())
    }

    /**
     * Skipping never updates remaining, even when it runs to the end.
     */
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        return stream.skip(n)
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray): Int {
        return onBytesRead(stream.read(buffer))
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, off: Int, len: Int): Int {
        return onBytesRead(stream.read(buffer, off, len))
    }
}
