/*
 * Forwards every attribute edit to the wrapped Identity.Builder, so several put, set and clear
 * calls can be batched before one Identity is built; it holds no attribute state of its own.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.identity

import unnamed.KeyValuePair

/**
 * Editor to allow for multiple put/set/remove attribute operations before creating a new
 * [Identity] object in the [Identity.Builder].
 */
@IdentityMarker
class AttributesEditor internal constructor(
    internal val builder: Identity.Builder
) {

    /**
     * Enables the += operator; a null value is passed to the builder unchanged.
     */
    operator fun plusAssign(entry: KeyValuePair<String, String?>) {
        builder.putAttribute(entry.key, entry.value)
    }

    fun clear(key: String) {
        builder.clearAttribute(key)
    }

    fun clear(vararg keys: String) {
        builder.clearAttributes(*keys)
    }

    fun clear(keys: List<String>) {
        builder.clearAttributes(keys)
    }

    fun clearAll() {
        builder.clearAllAttributes()
    }

    fun put(key: String, value: String?) {
        builder.putAttribute(key, value)
    }

    /**
     * Calls the same builder method as put.
     */
    fun set(key: String, value: String?) {
        builder.putAttribute(key, value)
    }

    fun putAll(from: Map<String, String?>) {
        builder.putAllAttributes(from)
    }

    /**
     * Unlike putAll, this calls setAttributes on the builder.
     */
    fun set(from: Map<String, String?>) {
        builder.setAttributes(from)
    }
}
