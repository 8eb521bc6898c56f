/*
 * Provides a per-install identifier: the system ANDROID_ID when it can be read, otherwise a random
 * UUID kept in the "capping" preferences.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID

internal class InstallIdStore(private val context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("capping", 0)

    /**
     * Falls back when ANDROID_ID is null or reading it throws.
     */
    fun getInstallId(): String {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: getKeyInstallId()
        } catch (e: Exception) {
            getKeyInstallId()
        }
    }

    /**
     * The first call generates a UUID and stores it with apply, so later calls return the same
     * value.
     */
    private fun getKeyInstallId(): String {
        return preferences.getString(KEY_INSTALL_ID, null)
            ?: UUID.randomUUID().toString().also { uuid ->
                preferences.edit().putString(KEY_INSTALL_ID, uuid).apply()
            }
    }

    private companion object {
        private const val KEY_INSTALL_ID = "capping_install_id"
    }
}
