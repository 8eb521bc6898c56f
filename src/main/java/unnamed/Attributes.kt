/*
 * Declares a typed key-value store keyed by AttributeKey; get relies on getOrNull and throws
 * IllegalStateException when the key has no value.
 */
package unnamed

interface Attributes {

    public fun <T : Any> get(key: AttributeKey<T>): T =
        getOrNull(key) ?: error("No instance for key $key")
    public fun <T : Any> getOrNull(key: AttributeKey<T>): T?
    public fun <T : Any> put(key: AttributeKey<T>, value: T)
    public fun <T : Any> getOrPut(key: AttributeKey<T>, block: () -> T): T
    public fun <T : Any> remove(key: AttributeKey<T>)
    public fun containsKey(key: AttributeKey<*>): Boolean
    public fun keys(): List<AttributeKey<*>>
}
