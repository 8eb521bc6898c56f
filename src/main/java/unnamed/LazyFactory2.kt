/*
 * The @JvmStatic factory constant wraps a given value in an InitializedLazy.
 */
package unnamed

internal abstract class LazyFactory2 : LazyFactoryBase() {

    companion object {

        @JvmStatic
        fun <T> constant(value: T): Lazy<T> {
            return InitializedLazy(value)
        }
    }
}
