package unnamed

/**
 * Thread-safe lazy value that is created from a parameter on first access.
 * @param P Type of the parameter used by the lazy property allocation
 * @param T Type of the property the lazy loaded property is represented by
 * @param initializer Initializer used to create the object
 */
class ParameterizedLazy<P, T>(initializer: (P) -> T) {

    /** Holds the parameterized initializer */
    private var initializer: ((P) -> T)? = initializer

    /** State of the lazy object */
    @Volatile
    private var value: Any? = UNINITIALIZED_VALUE

    /**
     * Gets or creates the object
     * @param parameter Creation parameter required for creation
     */
    fun getOrCompute(parameter: P): T {
        val current = value
        // Fast path without the lock; once computed, the stored value is returned as is.
        if (current !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

        synchronized(this) {
            val current2 = value
            // Checked again under the lock so the initializer runs once; the parameter of later
            // calls is ignored.
            if (current2 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return current2 as T
            }

            val typedValue = initializer!!(parameter)
            value = typedValue
            // The initializer is dropped after use so whatever it captures can be collected.
            initializer = null
            return typedValue
        }
    }
}
