/*
 * Redraws a shown push notification when its carousel previous or next action fires. After the SDK
 * is available, it reads the NotificationMessage parcelable from the intent. It then asks the
 * module's notification component for a builder and posts the result under a fixed tag and the
 * message's notification id. A missing message or any other action leaves things unchanged, and a
 * missing component or builder is logged as an error.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * File-level tag shared by every log call in this receiver.
 */
private const val TAG = "PushNotificationActionHandler"

public class PushNotificationActionHandler : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        SdkLogger.Push.d(TAG) { "onReceive $intent" }
        // Returns without acting if the intent carries no NotificationMessage under the expected
        // key.
        PushFeature.requestSdk { pushFeatureModule ->
            val message: NotificationMessage = IntentCompat.getParcelableExtra(
                intent,
                "com.salesforce.marketingcloud.notifications.INTENT_KEY_DATA_NOTIFICATION_MESSAGE",
                NotificationMessage::class.java
            ) ?: return@requestSdk

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            // Only these two carousel actions are handled; any other action ends the callback with
            // no effect.
            if ("com.salesforce.marketingcloud.pushfeature.notifications.ACTION_CAROUSEL_PREVIOUS" == intent.action ||
                "com.salesforce.marketingcloud.pushfeature.notifications.ACTION_CAROUSEL_NEXT" == intent.action
            ) {
                (pushFeatureModule.notificationManager as? NotificationComponent)?.let { component ->
                    component.getBuilder(message)?.let {
                        // Posting with a tag and id pair that is already in use replaces that
                        // notification instead of adding a new one.
                        notificationManager.notify(
                            "com.salesforce.pushfeaturemodule.notifications.TAG",
                            message.notificationId,
                            it.build()
                        )
                        SdkLogger.Push.d(TAG) { "Notification updated for carousel action: ${intent.action}" }
                        return@requestSdk
                    }
                    // Reached when getBuilder returns null for this message.
                    SdkLogger.Push.e(TAG) { "Failed to get notification builder for message: ${message.id}" }
                    return@requestSdk
                }
                // Reached when the module's notificationManager is not a NotificationComponent.
                SdkLogger.Push.e(TAG) { "NotificationComponent not available" }
            }
        }
    }
}
