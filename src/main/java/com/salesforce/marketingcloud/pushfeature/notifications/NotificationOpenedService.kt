/*
 * Handles notification-click intents in an IntentService, which runs each intent in turn on a
 * worker thread. For the clicked action it waits for the SDK and then sends the extras as an
 * in-package "OPENED" broadcast. A partial wake lock with a 30-second timeout is held around that
 * work and released in finally.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

public class NotificationOpenedService : IntentService("NotificationOpenedService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a null action ends handling without taking the wake lock.
        if (intent == null) {
            return
        }

        if (intent.action == null) {
            return
        }

        var wl: PowerManager.WakeLock? = null
        try {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushFeatureModule:$TAG")
            wl.setReferenceCounted(false)
            wl.acquire(30000L)

            PushFeature.requestSdk {
                if ("com.salesforce.pushfeature.NOTIFICATION_CLICKED" == intent.action) {
                    handleNotificationClicked(applicationContext, intent.extras!!)
                }
            }

        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Encountered exception while handling action: ${intent.action}" }
        } finally {
            try {
                // wl is still null if getSystemService or newWakeLock threw, so the safe call
                // skips release.
                if (wl?.isHeld == true) {
                    wl.release()
                }
            } catch (ignored: Exception) {

            }
        }
    }

    companion object {
        private const val TAG = "NotificationOpenedService"

        /**
         * Unlike the activity intent, this one sets no flags.
         */
        fun serviceIntentForOpenNotification(context: Context, payload: Bundle): Intent =
            Intent(context, NotificationOpenedService::class.java)
                .setAction("com.salesforce.pushfeature.NOTIFICATION_CLICKED")
                .putExtras(payload)

        private fun handleNotificationClicked(
            appContext: Context,
            extras: Bundle
        ) {
            // setPackage limits delivery to receivers inside this app's own package.
            appContext.sendBroadcast(
                Intent("com.salesforce.pushfeaturemodule.notifications.OPENED")
                    .putExtras(extras)
                    .setPackage(appContext.packageName)
            )
        }
    }
}
