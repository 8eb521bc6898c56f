package unnamed

import androidx.lifecycle.ViewModel
import de.jaltetor.one.util.controller.NotificationChannelController

/**
 * Brings the notification setting back in line with the system whenever a screen comes back.
 */
class NotificationChannel(private val notificationChannelController: NotificationChannelController) : ViewModel() {

    fun reset() {
        // Reads the system's notification state and sets the stored switch to match it.
        notificationChannelController.syncNotificationSwitch()
    }
}
