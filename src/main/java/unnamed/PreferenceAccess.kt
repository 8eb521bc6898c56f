/*
 * Reads a DataStore preference value, falling back to a default when absent.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

object PreferenceAccess {
    @JvmStatic
    fun <T> getOrDefault(prefs: Preferences, key: Preferences.Key<T>, default: T): T {
        return prefs[key] ?: default
    }
}
