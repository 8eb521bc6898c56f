package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Thread-safe synchronization implementation of [LazyValue]. Initializers can be called multiple times
 * before [value] is set.
 */
private class SafeLazy<T>(initializer: () -> T) : LazyValue<T>, Serializable {
  private val uninitialized: Any = UninitializedValue

  /** Lazy initializer. After the value was published, it will be null. */
  @Volatile
  private var initializer: (() -> T)? = initializer

  /** Published value; [valueUpdater] looks this field up by its name. */
  @Volatile
  private var b: Any? = uninitialized

  override val value: T
    get() {
      val currentValue = b
      // NOTE: uses identity equality, UninitializedValue has a single instance
      if (currentValue !== uninitialized) {
        return currentValue as T
      }
      // Several threads may run the initializer at once. Only the first successful swap publishes
      // its result, and the others drop theirs.
      initializer?.let { safeInitializer ->
        val newValue = safeInitializer()
        do {
          if (valueUpdater.compareAndSet(this, uninitialized, newValue)) {
            // Clearing the initializer after publishing releases whatever it captured.
            initializer = null
            return newValue
          }
        } while (valueUpdater.get(this) === uninitialized)
      }
      // This is reached when another thread published first or the initializer was already
      // cleared, and returns the published value.
      return b as T
    }

  override val isInitialized: Boolean
    get() = b !== uninitialized

  /**
   * Checking isInitialized first keeps toString from triggering initialization.
   */
  override fun toString(): String =
      if (isInitialized) value.toString() else "Lazy value not initialized yet."

  companion object {
    /**
     * The name "b" must match the field declared above.
     */
    private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
        SafeLazy::class.java,
        Any::class.java,
        "b")
  }
}
