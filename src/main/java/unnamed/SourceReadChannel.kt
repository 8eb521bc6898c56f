/*
 * Adapts a ByteSource to the ByteChannel interface for reading. Cancelling closes the source and
 * records an IOException wrapping the cause; after that, reading the source property or calling
 * awaitAvailable throws it.
 */
package unnamed

import java.io.IOException

public class SourceReadChannel(private val byteSource: ByteSource) : ByteChannel {

    @Volatile
    private var closed: ClosedCause? = null

    override val cancellationCause: Throwable?
        get() = closed?.toThrowable()

    override fun cancel(cause: Throwable?) {
        if (closed != null) return
        byteSource.close()
        closed = ClosedCause(IOException(cause?.message ?: "Channel was cancelled", cause))
    }

    override val source: ByteSource
        get() {
            cancellationCause?.let { throw it }
            return byteSource.buffer()
        }

    override suspend fun awaitAvailable(min: Int): Boolean {
        cancellationCause?.let { throw it }
        return byteSource.request(min)
    }

    /**
     * Still asks the source directly, even after cancellation.
     */
    override val isExhausted: Boolean
        get() = byteSource.exhausted()
}
