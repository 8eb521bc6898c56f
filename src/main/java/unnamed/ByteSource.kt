/*
 * Defines a byte reader that exposes its buffer and reads single values or bulk data into a sink
 * or array, and whose peek returns another ByteSource.
 */
package unnamed

interface ByteSource : n14 {
    val buffer: mx

    fun request(byteCount: Long): Boolean

    fun skip(byteCount: Long)

    fun exhausted(): Boolean

    fun readTo(sink: m14, byteCount: Long)

    fun peek(): ByteSource

    fun readByte(): Byte

    fun readShort(): Short

    fun readAll(sink: m14): Long

    fun readInto(sink: ByteArray, startIndex: Int, endIndex: Int): Int
}
