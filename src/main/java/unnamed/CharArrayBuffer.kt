/*
 * Fixed char array read as a CharSequence whose visible length can be shrunk or restored without
 * copying the array.
 */
package unnamed

class CharArrayBuffer(
    val buffer: CharArray,
) : CharSequence {
    override fun get(index: Int): Char = buffer[index]

    /**
     * Starts at the full array size; only truncate changes it.
     */
    override var length: Int = buffer.size

    fun copyToString(
        startIndex: Int,
        endIndex: Int,
    ): String = buffer.concatToString(startIndex, Math.min(endIndex, length))

    /**
     * Clamped to the array size, so truncate(20) on a 10-char buffer restores length 10, and
     * truncate(4) makes toString return the first 4 chars.
     */
    fun truncate(newSize: Int) {
        length = Math.min(buffer.size, newSize)
    }

    override fun subSequence(
        startIndex: Int,
        endIndex: Int,
    ): CharSequence = buffer.concatToString(startIndex, Math.min(endIndex, length))

    override fun toString(): String = copyToString(0, length)
}
