package unnamed

import java.io.Closeable
import java.io.Flushable

/**
 * A destination for bytes that can be flushed and closed.
 */
interface ByteSink : Closeable, Flushable {
    /** Appends [byteCount] bytes from [source] to this sink. */
    fun write(source: Buffer, byteCount: Long)

    /** Pushes buffered bytes to their destination. */
    override fun flush()

    /** Returns the timeout for this sink. */
    fun timeout(): Timeout

    /** Releases the resources held by this sink. */
    override fun close()

}
