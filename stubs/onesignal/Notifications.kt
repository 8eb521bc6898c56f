// Part of the OneSignal Android SDK stand-in (see OneSignal.kt): the notification service extension
// the app implements, with only the members it uses. OneSignal calls onNotificationReceived for each
// incoming notification before showing it.
package com.onesignal.notifications

import android.content.Context

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: IDisplayableMutableNotification
}

interface IDisplayableMutableNotification {
    val launchURL: String?

    /** Shows the notification now. */
    fun display()
}
