package de.jaltetor.one.util.controller

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.R

/**
 * Keeps the app's push notification channel and the stored notification switch in line with what
 * the system allows.
 */
class NotificationChannelController(
    private val context: Context,
    private val preferencesDataSource: PreferencesDataSource
) {

    init {
        // Notification channels exist only from Android O; older versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                PUSH_CHANNEL_ID,
                context.getString(R.string.settings_push_local_notifications),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Runs on every construction; creating a channel whose id already exists adds no
            // second one.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Notifications switched off in the system settings also switch the app's switch off.
     */
    fun syncNotificationSwitch() {
        // Only switches off: notifications allowed in the system do not turn the app's switch back
        // on.
        if (!areNotificationsEnabled()) {
            preferencesDataSource.notificationsMenuButtonIsEnabled = false
        }
    }

    companion object {
        const val PUSH_CHANNEL_ID = "push"
    }
}
