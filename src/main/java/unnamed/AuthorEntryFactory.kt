package unnamed

/**
 * Infix utility to construct a [Pair] of the receiver and [that].
 */
infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
