package unnamed

/** An iterator over a primitive `double` array. */
internal class DoubleArrayIterator(
    private val array: DoubleArray
) : DoubleIterator() {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextDouble(): Double {
        return try {
            // Post-increment returns the current element and then advances. Past the end, the
            // catch below turns the error into NoSuchElementException.
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so the iterator stays at the end
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
