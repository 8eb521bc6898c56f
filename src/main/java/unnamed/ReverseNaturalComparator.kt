package unnamed

/**
 * A comparator that compares two [Comparable] objects using an inverse version of [naturalOrder].
 */
internal object ReverseNaturalComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        // Swapping the arguments inverts natural order.
        return b.compareTo(a)
    }

    /**
     * Reversing returns natural order directly instead of wrapping this comparator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator as Comparator<Comparable<Any>>
}
