package unnamed

/**
 * A sequence that returns at most [count] number of elements from the underlying [sequence].
 *
 * The elements are taken and returned stream like, one at the time,
 * so you can use this class to limit potentially infinite sequences.
 */
internal class LimitedSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, f81<T> {

    /**
     * A count of zero is allowed and gives a sequence that yields nothing.
     */
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun a(n: Int): Sequence<T> {
        return when {
            // When n reaches the limit, nothing is left to yield, so no work on the source is
            // needed.
            n >= count -> emptySequence()
            else -> oz4(sequence, n, count)
        }
    }

    override fun b(n: Int): Sequence<T> {
        return when {
            // If n is at least the current limit, this sequence is already as short or shorter, so
            // it is returned as is.
            n >= count -> this
            else -> LimitedSequence(sequence, n)
        }
    }

    /**
     * Each iterator starts a fresh countdown and a fresh source iterator, so the sequence can be
     * iterated more than once.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var remaining = count
        val source = sequence.iterator()

        override fun hasNext(): Boolean {
            return remaining > 0 && source.hasNext()
        }

        override fun next(): T {
            // Stop at the limit even when the source has more elements.
            if (remaining == 0) throw NoSuchElementException()
            remaining -= 1
            return source.next()
        }
    }
}
