/*
 * Extension readers for JSONObject that turn missing, empty, null or malformed values into a
 * default or null instead of throwing. Enum readers match the stored string against constant names
 * exactly, and the numeric readers accept both JSON numbers and numeric strings.
 */
package com.salesforce.marketingcloud.internal.json

import org.json.JSONObject

internal inline fun <reified T : Enum<T>> JSONObject.optEnum(name: String, default: T): T {
    val value = optString(name)
    if (value.isNotEmpty()) {
        try {
            // A name that matches no constant, including one that differs only in case, throws
            // IllegalArgumentException and falls through to the default.
            return enumValueOf(value)
        } catch (e: IllegalArgumentException) {}
    }
    return default
}

internal inline fun <reified T : Enum<T>> JSONObject.optEnumOrNull(name: String): T? {
    val value = optString(name)
    if (value.isNotEmpty()) {
        try {
            return enumValueOf<T>(value)
        } catch (e: IllegalArgumentException) {}
    }
    return null
}

internal fun JSONObject.optIntCoerce(key: String, defaultValue: Int): Int {
    val opt = opt(key) ?: return defaultValue
    if (opt == JSONObject.NULL) return defaultValue
    // A fractional Number truncates toward zero, so 3.9 becomes 3.
    if (opt is Number) return opt.toInt().coerceIn(Int.MIN_VALUE, Int.MAX_VALUE)
    if (opt is String) {
        // A string like "42" parses, while "4.5" or "abc" yields null and so the default.
        return opt.toIntOrNull()?.coerceIn(Int.MIN_VALUE, Int.MAX_VALUE) ?: defaultValue
    }

    return defaultValue
}

internal fun JSONObject.optLongCoerce(key: String, defaultValue: Long): Long {
    val opt = opt(key)
    // A key mapped to JSONObject.NULL is treated the same as a missing key.
    if (opt == null || opt == JSONObject.NULL) return defaultValue
    if (opt is Number) return opt.toLong()
    if (opt is String) {
        return opt.toLongOrNull() ?: defaultValue
    }

    return defaultValue
}
