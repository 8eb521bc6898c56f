/*
 * Declares a functional interface that takes three arguments and returns R as a ComposableAction.
 */
package unnamed

internal fun interface ComposableLambda4<in P1, in P2, in P3, out R> :
    ComposableAction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
