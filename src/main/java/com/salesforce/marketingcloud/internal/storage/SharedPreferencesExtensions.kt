/*
 * Wraps SharedPreferences reads and writes so that any exception yields a fallback instead of
 * propagating. A ClassCastException from a key holding another type is one such case. The readers
 * return the caller's default, and safeEdit returns false.
 */
package com.salesforce.marketingcloud.internal.storage

import android.content.SharedPreferences

internal inline fun SharedPreferences.safeEdit(
    action: SharedPreferences.Editor.() -> Unit
): Boolean {
    return try {
        val editor = edit()
        // An exception thrown inside action skips apply, so none of that action's edits are saved.
        editor.action()
        // apply updates memory at once and writes to disk in the background, so true means the
        // edit was queued, not that it was stored.
        editor.apply()
        true
    } catch (e: Exception) {
        false
    }
}

internal fun SharedPreferences.safeGetBoolean(
    key: String,
    defaultValue: Boolean = false
): Boolean {
    return try {
        getBoolean(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun SharedPreferences.safeGetInt(key: String, defaultValue: Int = 0): Int {
    return try {
        getInt(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun SharedPreferences.safeGetLong(key: String, defaultValue: Long = 0L): Long {
    return try {
        getLong(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun SharedPreferences.safeGetString(
    key: String,
    defaultValue: String? = null
): String? {
    return try {
        getString(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}
