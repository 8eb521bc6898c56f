package com.salesforce.marketingcloud.pushfeature.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.Date

class PushStorageManager private constructor(private val sdkComponents: SFMCSdkComponents) {

    /**
     * The prefs are resolved lazily on first access, so constructing the manager touches no
     * storage. A failure inside getSecurePrefs surfaces inside whichever safe* call first reads
     * this property, where it is caught and logged.
     */
    private val secureSharedPrefs: SharedPreferences by lazy {
        sdkComponents.storageManager.getSecurePrefs(PUSH_STORAGE_NAME)
    }

    // Lock specifically for gdpr_status + ccFlag pairs
    private val gdprStatusLock = Any()

    /**
     * This function does nothing. The instance keeps no resources of its own beyond the lazily
     * opened prefs.
     */
    internal fun tearDown() {

    }

    companion object {
        private const val TAG = "PushStorageManager"
        private const val PUSH_STORAGE_NAME = "push_feature_module_storage"
        private const val KEY_LAST_TOKEN_REFRESH_TIME = "last_token_refresh_time"
        private const val KEY_NOTIFICATION_ID = "notification_id_key"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_PUSH_ENABLED = "push_enabled"
        private const val KEY_PUSH_PERMISSION = "key_push_permission"
        private const val KEY_SENDER_ID = "sender_id"

        private const val KEY_GDPR_STATUS_PREFIX = "gdpr_status_"
        /**
         * This key is namespaced unlike the others, so it must stay byte-for-byte identical for
         * stored values to keep being found.
         */
        private const val KEY_NOTIFICATIONS_ENABLED = "com.marketingcloud.salesforce.notifications.ENABLED"  // Default to true

        @JvmStatic
        fun create(sdkComponents: SFMCSdkComponents): PushStorageManager {
            return PushStorageManager(sdkComponents)
        }
    }

    /**
     * Checks if push notifications are enabled for the user.
     * This is stored separately from the system permission flag.
     * 
     * @return True if push notifications should be shown to the user, false otherwise
     */
    fun areNotificationsEnabled(): Boolean {
        // This key has no stored value until setNotificationsEnabled is called, so it reads as
        // true through safeGetBoolean's default. The same true is also returned when a read
        // throws.
        return safeGetBoolean(KEY_NOTIFICATIONS_ENABLED)
    }

    /**
     * Checks if system permissions have been granted for push notifications.
     * 
     * @return True if system push permissions are granted, false otherwise
     */
    fun areSystemPermissionsEnabled(): Boolean {
        // Unlike the other boolean flags, an unset or unreadable permission reads as false.
        return safeGetBoolean(KEY_PUSH_PERMISSION, false)
    }

    /**
     * Clears all stored push-related data.
     * This will remove the push token, notification preferences, permissions,
     * refresh times, and any other stored configuration.
     * 
     * @return True if all data was successfully cleared, false otherwise
     */
    fun clearAllData(): Boolean {
        return try {
            // The clear runs through the KTX edit helper with its default, which is apply, so it
            // is queued asynchronously. A true result means the edit was queued, not that it was
            // written to disk.
            secureSharedPrefs.edit {
                // This removes every key in this prefs file, including the per-producer GDPR flags
                // and the notifications-enabled flag, which then read back as their defaults.
                clear()
            }
            true
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) {
                "Error storing all_data"
            }
            false
        }
    }

    /**
     * Retrieves all stored data as a map and logs it.
     * 
     * @return A map containing all stored preferences and their values
     */
    fun getAllStoredData(): Map<String, Any?> {
        return try {
            val data = mutableMapOf<String, Any?>().apply {
                put("pushToken", getPushToken())
                put("lastTokenRefreshTime", getLastTokenRefreshTime())
                put("pushEnabled", isPushEnabled())
                put("areSystemPermissionsEnabled", areSystemPermissionsEnabled())
                put("senderId", getSenderId())
                put("notificationId", getNotificationId())
                put("notificationsEnabled", areNotificationsEnabled())
                // Each getter here reads storage again, so the entries are not one consistent
                // snapshot if another thread writes in between.
                put("hasStoredToken", getPushToken() != null)
                // A refresh time of 0 or below is shown as "Never". For example, 0 is the value
                // returned for an unset key.
                put("lastRefreshTimeFormatted", if (getLastTokenRefreshTime() > 0) {
                    Date(getLastTokenRefreshTime()).toString()
                } else {
                    "Never"
                })
            }
            
            // The whole map is logged, push token and sender ID included.
            SdkLogger.Push.d(TAG) { "Retrieved all stored data: $data" }
            data
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error retrieving all stored data" }
            // The getters already catch their own read errors, so this branch only covers failures
            // outside them, such as building the map.
            emptyMap()
        }
    }

    /**
     * Retrieves the current GDPR consent status for a specific producer.
     * 
     * @param producer The name of the data producer to check consent status for
     * @param default default GDPR status
     * @return The GDPR consent flag value for the specified producer, or the default if not previously set
     */
    fun getGdprStatus(producer: String, default: Int = 0): Int {
        synchronized(gdprStatusLock) {
            // The key is the prefix plus the raw producer name, so producer "abc" maps to
            // "gdpr_status_abc". An empty producer maps to the bare prefix.
            return safeGetInt("$KEY_GDPR_STATUS_PREFIX$producer", default = default)
        }
    }

    /**
     * Retrieves the last token refresh time in milliseconds.
     * 
     * @return The last token refresh time in milliseconds, or 0 if never refreshed
     */
    fun getLastTokenRefreshTime(): Long {
        return safeGetLong(KEY_LAST_TOKEN_REFRESH_TIME)
    }

    /**
     * Retrieves the stored notification ID.
     * 
     * @return The stored notification ID, or 0 if not set
     */
    fun getNotificationId(): Int {
        return safeGetInt(KEY_NOTIFICATION_ID)
    }

    /**
     * Retrieves the push notification token from secure storage.
     * 
     * @return The push token string, or null if not available or if an error occurs
     */
    fun getPushToken(): String? {
        return safeGetString(KEY_PUSH_TOKEN)
    }

    /**
     * Retrieves the sender ID associated with the current push token.
     * 
     * @return The sender ID string, or null if not available or if an error occurs
     */
    fun getSenderId(): String? {
        return safeGetString(KEY_SENDER_ID)
    }

    /**
     * Checks whether the push storage contains any stored data.
     * 
     * @return True if there is any stored push data, false if storage is empty
     */
    fun hasStoredData(): Boolean {
        return try {
            // Every stored key counts here, including gdpr_status_* entries and flags set to
            // false.
            val storedData = secureSharedPrefs.all
            val hasData = storedData.isNotEmpty()
            SdkLogger.Push.d(TAG) { "Has stored data: $hasData" }
            hasData
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error checking for stored data" }
            // A read failure is reported as "no data", the same answer as empty storage.
            false
        }
    }

    /**
     * Checks if push notifications are enabled at the general level.
     * This is a separate setting from system permissions.
     * 
     * @return True if push notifications are enabled, false otherwise
     */
    fun isPushEnabled(): Boolean {
        // An unset or unreadable value reads as true, because of safeGetBoolean's default.
        return safeGetBoolean(KEY_PUSH_ENABLED)
    }

    /**
     * Sets the GDPR consent status for a specific producer.
     * The flag is stored separately for each data producer.
     * 
     * @param producer The name of the data producer to set consent status for
     * @param ccFlag The consent flag value
     * @return True if the status was successfully stored, false otherwise
     */
    fun setGdprStatus(producer: String, ccFlag: Int): Boolean {
        synchronized(gdprStatusLock) {
            // The same key string is built here and in getGdprStatus. Both must keep the same
            // format, or reads will miss stored values.
            val consentKey = "$KEY_GDPR_STATUS_PREFIX$producer"
            return safeSet(consentKey) {
                putInt(consentKey, ccFlag)
            }
        }
    }

    /**
     * Atomically updates the GDPR status if the new flag differs from the stored one.
     * This helper prevents race conditions:
     *  - Check old value
     *  - Compare
     *  - Update atomically under the same lock
     */
    fun updateGdprStatusIfChanged(producer: String, newCcFlag: Int) {
        synchronized(gdprStatusLock) {
            // Reentrant re-entry: getGdprStatus and setGdprStatus take gdprStatusLock again, which
            // works because JVM monitors are reentrant. Holding the lock across the read and the
            // write keeps the compare and the store together, so no other set can land in between.
            val oldFlag = getGdprStatus(producer, default = 0)
            if (oldFlag != newCcFlag) {
                // The write happens only when the value differs, so an identical flag causes no
                // edit or commit. A failed store is not reported, because the Boolean result is
                // dropped here.
                setGdprStatus(producer, newCcFlag)
            }
        }
    }

    /**
     * Sets the last token refresh time.
     * 
     * @param timestamp The timestamp in milliseconds
     * @return True if the timestamp was successfully stored, false otherwise
     */
    fun setLastTokenRefreshTime(timestamp: Long): Boolean {
        return safeSet(KEY_LAST_TOKEN_REFRESH_TIME) {
            putLong(KEY_LAST_TOKEN_REFRESH_TIME, timestamp)
        }
    }

    /**
     * Stores the notification ID.
     * 
     * @param id The notification ID to store
     * @return True if the ID was successfully stored, false otherwise
     */
    fun setNotificationId(id: Int): Boolean {
        return safeSet(KEY_NOTIFICATION_ID) {
            putInt(KEY_NOTIFICATION_ID, id)
        }
    }

    /**
     * Sets whether push notifications are enabled for the user.
     * 
     * @param enabled True to enable push notifications, false to disable
     * @return True if the preference was successfully updated, false otherwise
     */
    fun setNotificationsEnabled(enabled: Boolean): Boolean {
        return safeSet(KEY_NOTIFICATIONS_ENABLED) {
            putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled)
        }
    }

    /**
     * Enables or disables push notifications at the general level.
     * 
     * @param enabled True to enable push notifications, false to disable
     * @return True if the setting was successfully stored, false otherwise
     */
    fun setPushEnabled(enabled: Boolean): Boolean {
        return safeSet(KEY_PUSH_ENABLED) {
            putBoolean(KEY_PUSH_ENABLED, enabled)
        }
    }

    /**
     * Stores the push notification token in secure storage.
     * 
     * @param token The push notification token to store, or null to clear the token
     * @return True if the operation was successful, false otherwise
     */
    fun setPushToken(token: String?): Boolean {
        return safeSet(KEY_PUSH_TOKEN) {
            if (token != null) {
                putString(KEY_PUSH_TOKEN, token)
            } else {
                // A null token removes the key rather than storing null, so getPushToken then
                // returns its null default.
                remove(KEY_PUSH_TOKEN)
            }
        }
    }

    /**
     * Stores the sender ID associated with the push token.
     * 
     * @param senderId The sender ID to store, or null to clear it
     * @return True if the operation was successful, false otherwise
     */
    fun setSenderId(senderId: String?): Boolean {
        return safeSet(KEY_SENDER_ID) {
            if (senderId != null) {
                putString(KEY_SENDER_ID, senderId)
            } else {
                // A null sender ID removes the key, just as setPushToken does for the token.
                remove(KEY_SENDER_ID)
            }
        }
    }

    /**
     * Sets whether system permissions for push notifications are enabled.
     * 
     * @param systemPermissionsEnabled True if system permissions are granted, false otherwise
     * @return True if the setting was successfully stored, false otherwise
     */
    fun setSystemPermissionsEnabled(systemPermissionsEnabled: Boolean): Boolean {
        return safeSet(KEY_PUSH_PERMISSION) {
            putBoolean(KEY_PUSH_PERMISSION, systemPermissionsEnabled)
        }
    }

    /**
     * Safely retrieves a boolean value from SharedPreferences, catching any exceptions and returning default values.
     * 
     * @param key The key to retrieve
     * @return The boolean value if success, or the specified default value (default: true) if error occurs
     */
    private fun safeGetBoolean(key: String, default: Boolean = true): Boolean {
        return try {
            secureSharedPrefs.getBoolean(key, default)
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e, { "Error retrieving $key" })
            default
        }
    }

    /**
     * Safely retrieves an integer value from SharedPreferences, catching any exceptions and returning default values.
     * 
     * @param key The key to retrieve
     * @return The integer value if success, or the specified default value (default: 0) if error occurs
     */
    private fun safeGetInt(key: String, default: Int = 0): Int {
        return try {
            secureSharedPrefs.getInt(key, default)
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e, { "Error retrieving $key" })
            default
        }
    }

    /**
     * Safely retrieves a long value from SharedPreferences, catching any exceptions and returning default values.
     * 
     * @param key The key to retrieve
     * @return The long value if success, or the specified default value (default: 0L) if error occurs
     */
    private fun safeGetLong(key: String, default: Long = 0L): Long {
        return try {
            secureSharedPrefs.getLong(key, default)
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e, { "Error retrieving $key" })
            default
        }
    }

    /**
     * Safely retrieves a string value from SharedPreferences, catching any exceptions and returning default values.
     * 
     * @param key The key to retrieve
     * @return The string value, or the specified default value (default: null) if not found or if an error occurs
     */
    private fun safeGetString(key: String, default: String? = null): String? {
        return try {
            secureSharedPrefs.getString(key, default)
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e, { "Error retrieving $key" })
            default
        }
    }

    /**
     * Performs a safe set operation on SharedPreferences, with proper error handling.
     * This helper method reduces code duplication for all set operations.
     * 
     * @param key The key being set (for error reporting)
     * @param operation The SharedPreferences edit operation to perform
     * @return True if the operation was successful, false otherwise
     */
    private inline fun safeSet(key: String, operation: SharedPreferences.Editor.() -> Unit): Boolean {
        // The edit is applied through the KTX helper's default (apply), so true means the write
        // was queued. Errors from the later disk write do not reach this catch.
        return try {
            secureSharedPrefs.edit {
                operation()
            }
            true
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) {
                "Error storing $key"
            }
            false
        }
    }
}
