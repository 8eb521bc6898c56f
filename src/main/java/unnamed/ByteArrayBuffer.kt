/*
 * Collects bytes in a backing array that starts as the given data and at least doubles when it
 * grows. Output is a copy trimmed to the written length.
 */
package unnamed

import kotlin.math.max

class ByteArrayBuffer(
    bufferWithData: ByteArray
) : GrowableBuffer<ByteArray>() {
    private var buffer = bufferWithData
    override var size = bufferWithData.size
        private set

    init {
        // start with a minimal capacity
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Example: a 10-byte array that needs 11 grows to max(11, 20) = 20.
            buffer = buffer.copyOf(max(requiredCapacity, buffer.size * 2))
        }
    }

    fun append(value: Byte) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun toByteArray(): ByteArray {
        return buffer.copyOf(size)
    }
}
