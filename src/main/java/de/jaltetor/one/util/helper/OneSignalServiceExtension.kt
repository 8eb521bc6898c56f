/*
 * Handles each OneSignal notification as it arrives: any launch URL goes to OneSignalHelper with
 * the event's context, and then the notification is shown.
 */
package de.jaltetor.one.util.helper

import androidx.compose.runtime.internal.StabilityInferred
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension

@StabilityInferred(parameters = 1)
class OneSignalServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        // Remember the launch URL of every incoming notification before showing it
        notification.launchURL?.let {
            OneSignalHelper.addReceivedLaunchUrl(event.context, it)
        }
        // The notification is displayed whether or not it carried a launch URL.
        notification.display()
    }
}
