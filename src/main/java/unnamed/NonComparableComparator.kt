package unnamed

/**
 * Sorting two or more entries with this comparator throws.
 */
class NonComparableComparator : Comparator<Any> {

    override fun compare(first: Any, second: Any): Int {
        // The compared entries never have the type this ordering reads, so the cast always fails
        throw ClassCastException()
    }
}
