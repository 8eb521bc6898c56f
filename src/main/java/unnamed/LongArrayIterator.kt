/*
 * Iterates a LongArray in order; reading past the end reports the error, leaves the index
 * unchanged and returns 0.
 */
package unnamed

internal class LongArrayIterator(private val array: LongArray) : LongIterator() {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun nextLong(): Long = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        Errors.report(e.message)
        0L
    }
}
