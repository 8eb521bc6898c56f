/*
 * Implements the Attributes operations over a map that each subclass supplies through backingMap.
 * Every operation except get is final, and get can be overridden; by default it defers to the
 * shared getOrThrow helper.
 */
package unnamed

internal abstract class AdapterBase : Attributes {
    abstract val backingMap: MutableMap<AttributeKey<*>, Any>

    final override fun <T> getOrNull(key: AttributeKey<T>): T? {
        // The cast is unchecked, so a value comes back as the key's type argument, and a missing
        // key yields null.
        return this.backingMap[key] as T
    }

    final override fun <T> remove(key: AttributeKey<T>) {
        this.backingMap.remove(key)
    }

    final override fun containsKey(key: AttributeKey<*>): Boolean {
        return this.backingMap.containsKey(key)
    }

    override fun <T> get(key: AttributeKey<T>): T {
        return Attributes.RegistryHelper.getOrThrow(this, key)
    }

    final override fun <T> put(key: AttributeKey<T>, value: T) {
        this.backingMap[key] = value as Any
    }

    final override fun keys(): List<AttributeKey<*>> {
        return CollectionUtils.toList(this.backingMap.keys)
    }
}
