/*
 * Keeps app settings in one private SharedPreferences file, with typed getters and setters plus
 * JSON lists and objects stored as string entries. JSON values go through the injected mapper on
 * save and load. A load that finds no entry or fails to parse falls back to an empty list or the
 * caller's default. Writes apply asynchronously except commitStringSync, which blocks until
 * committed.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit

import com.google.gson.reflect.TypeToken
import com.prirador.shared.data.local.PreferencesStorage

class AppPreferencesStorage(context: Context, private val gson: JsonMapper) : PreferencesStorage {
    private val preferences = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)
    /**
     * Top-level keys that deleteDeprecatedKeys removes one by one.
     */
    private val deprecatedKeys = listOf(
        "userMeteredArticles",
        "swipingHintShown",
        "lastKnownUser",
        "accesstoken",
        "refreshToken",
        "receivedOneSignalLaunchUrls",
    )
    /**
     * Entries removed from inside the "onboardingStepsShown" set, not top-level keys.
     */
    private val announcementKeys = listOf(
        "ANNOUNCEMENT_H_PLUS",
        "ANNOUNCEMENT",
    )

    override fun commitStringSync(key: String, value: String?) {
        // commit = true writes synchronously, so the value is persisted when the call returns,
        // unlike saveString's default apply.
        preferences.edit(commit = true) {
            putString(key, value)
        }
    }

    override fun deleteDeprecatedKeys() {
        deprecatedKeys.forEach { remove(it) }
        (getStringSet("onboardingStepsShown", emptySet())?.toMutableSet() ?: mutableSetOf())
            .also { mutableStringSet -> mutableStringSet.removeAll(announcementKeys) }
            .also { saveStringSet("onboardingStepsShown", it) }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    @Suppress("UNCHECKED_CAST")
    override fun <T> getListJson(key: String, itemType: Class<T>): List<T> {
        val jsonString = getString(key, null) ?: return emptyList()
        return try {
            // Builds List<itemType> at runtime so elements parse as itemType, e.g. String gives
            // List<String>.
            val type = TypeToken.getParameterized(List::class.java, itemType).type
            // A stored JSON null parses to null and becomes an empty list.
            gson.fromJson(jsonString, TypeToken.get(type)) as List<T>? ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    @Suppress("UNCHECKED_CAST")
    override fun <T> getObjectJson(key: String, type: Class<T>, defaultValue: T): T {
        val jsonString = getString(key, null) ?: return defaultValue
        // A successfully parsed value is returned as is, even when it is null
        return try {
            gson.fromJson(jsonString, type) as T
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    override fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? =
        preferences.getStringSet(key, defaultValue)

    override fun remove(key: String) = preferences.edit { remove(key) }

    override fun saveBoolean(key: String, value: Boolean) = preferences.edit { putBoolean(key, value) }

    override fun saveInt(key: String, value: Int) = preferences.edit { putInt(key, value) }

    /**
     * A null list stores null, which putString treats as removing the key, so later reads return
     * defaults.
     */
    override fun <T> saveListJson(key: String, value: List<T>?, itemType: Class<T>) =
        saveString(key, value?.let(gson::toJson))

    override fun saveLong(key: String, value: Long) = preferences.edit { putLong(key, value) }

    override fun <T> saveObjectJson(key: String, value: T?, type: Class<T>) =
        saveString(key, value?.let(gson::toJson))

    /**
     * Like the other save methods, uses apply, returning before the write reaches disk.
     */
    override fun saveString(key: String, value: String?) = preferences.edit { putString(key, value) }

    override fun saveStringSet(key: String, value: Set<String>?) = preferences.edit { putStringSet(key, value) }
}
