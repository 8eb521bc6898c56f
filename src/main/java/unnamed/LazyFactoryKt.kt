/*
 * Wraps an initializer taking a parameter P in a ParameterizedLazy.
 */
package unnamed

fun <P, T> createLazy(initializer: (P) -> T): ParameterizedLazy<P, T> {
    return ParameterizedLazy(initializer)
}
