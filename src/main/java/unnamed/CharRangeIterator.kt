/*
 * Yields characters from first toward last, moving by step each time. It stops after returning
 * last.
 */
package unnamed

internal class CharRangeIterator(first: Char, private val last: Char, private val step: Int) : CharIterator() {
    /**
     * A range that runs against the step's sign, such as 'e' to 'a' with step 1, starts exhausted.
     */
    private var hasRemaining = if (step > 0) first <= last else first >= last
    private var current = if (hasRemaining) first.code else last.code

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = current
        if (value == last.code) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            current = value + step
        }
        return value.toChar()
    }
}
