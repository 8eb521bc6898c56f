package unnamed

import java.util.Collections

/**
 * Creates sets that are backed by collections that will throw an UnsupportedOperationException
 * if their content is changed directly.
 *
 * <p>This means the backing set can still change if the owner of the backing set holds a mutable reference to
 * the backing set.
 */
abstract class UnmodifiableSets {

  companion object {
    /**
     * Returns an unmodifiable view of the specified set.
     */
    @JvmStatic
    fun <T> unmodifiableSet(set: Set<T>): Set<T> {
      // The result is a view: changes made through another reference to the backing set show
      // through, but writes through this view throw UnsupportedOperationException.
      return Collections.unmodifiableSet(set)
    }
  }
}
