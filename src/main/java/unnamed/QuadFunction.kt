/*
 * Composable action callable with four typed arguments, returning R.
 */
package unnamed

interface QuadFunction<P1, P2, P3, P4, R> : ComposableAction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
