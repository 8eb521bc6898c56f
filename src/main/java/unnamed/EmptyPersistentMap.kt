/*
 * Empty end of a typed map chain: every lookup gives null, putting null returns this, and a
 * non-null value starts a one-entry chain.
 */
package unnamed

import kotlin.reflect.KClass

internal object EmptyPersistentMap : TypedValueMap() {
    override fun <T : Any> get(key: KClass<T>): T? = null
    override fun <T : Any> put(key: KClass<T>, value: T?): TypedValueMap = if (value != null) TypedValueEntry(key, value, this) else this
    override fun toString() = "{}"
}
