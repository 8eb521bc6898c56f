package unnamed

/**
 * A function of two parameters.
 *
 * @param P1 the type of the first function parameter
 * @param P2 the type of the second function parameter
 * @param R the return type of the function
 */
public interface ComposableContent<P1, P2, R> : ComposableAction<R> {
    /**
     * Invokes the function with the given parameters.
     * @param p1 the first parameter
     * @param p2 the second parameter
     */
    public operator fun invoke(
        p1: P1,
        p2: P2
    ): R
}
