/*
 * Gives each Class its own CacheEntry, created empty by ClassValue the first time that class is
 * looked up.
 */
package unnamed

private class ClassValueCache<T : Any> : ClassValue<CacheEntry<T>>() {
    override fun computeValue(type: Class<*>): CacheEntry<T> {
        return CacheEntry()
    }
}
