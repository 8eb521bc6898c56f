/*
 * Gives a device identifier that stays the same across instances: a random UUID created once and
 * kept in private shared preferences.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

/**
 * An util to store unique device ID.
 */
class DeviceIdStore(context: Context) {

    val deviceId: String

    private val preferences: SharedPreferences =
        context.getSharedPreferences("io.piano.android.common", Context.MODE_PRIVATE)

    init {
        deviceId = preferences.getString("deviceId", null) ?: generateId().also {
            // apply() saves asynchronously, so deviceId is set before the write finishes.
            preferences.edit().putString("deviceId", it).apply()
        }
    }

    private fun generateId(): String = UUID.randomUUID().toString()
}
