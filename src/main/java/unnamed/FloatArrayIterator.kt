/*
 * Walks a FloatArray front to back; an out-of-range read throws NoSuchElementException.
 */
package unnamed

private class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0

    override fun nextFloat(): Float {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment so the index stays at array.size after a failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean {
        return index < array.size
    }
}
