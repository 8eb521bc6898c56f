/*
 * Reads and writes one default user id in private SharedPreferences. The getter returns null when
 * no id is stored, and writes go through apply(), so they happen asynchronously.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class UserIdStore(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("io.piano.android.cxense", Context.MODE_PRIVATE)

    fun getDefaultUserId(): String? = preferences.getString(DEFAULT_USER_ID, null)

    fun setDefaultUserId(value: String?) = preferences.edit().putString(DEFAULT_USER_ID, value).apply()

    companion object {
        private const val DEFAULT_USER_ID = "defaultUserId"
    }
}
