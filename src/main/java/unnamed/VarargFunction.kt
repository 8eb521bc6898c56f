/*
 * Callable taking any number of untyped arguments and returning R.
 */
package unnamed

interface VarargFunction<R : Any?> : Function<R>, BaseFunction<R> {
    operator fun invoke(vararg args: Any?): R
}
