/*
 * Closeable source that reads bytes into a Buffer2 and exposes its own Timeout.
 */
package unnamed

import java.io.Closeable

public interface Source : Closeable {

    public fun read(sink: Buffer2, byteCount: Long): Long

    public fun timeout(): Timeout

    override fun close()
}
