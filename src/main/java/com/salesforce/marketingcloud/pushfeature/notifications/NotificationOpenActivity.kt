/*
 * Rebroadcasts the extras of a tapped push notification as an in-package "OPENED" broadcast once
 * the SDK is available, then waits to be closed. onCreate registers a non-exported receiver for an
 * internal "RECEIVED" action, and when that action arrives finishView unregisters the receiver and
 * ends the activity. A partial wake lock with a 30-second timeout is held around the requestSdk
 * call and released in finally. The companion builds the launching intent with the clicked action
 * and the payload.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

public class NotificationOpenActivity : FragmentActivity() {

    /**
     * Kept so finishView can unregister this same instance; it stays null if onCreate returns
     * before registration, and finishView then skips unregistering.
     */
    private var internalReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes before any receiver exists, so finishView only calls finish here.
        if (intent == null) {
            finishView()
            return
        }

        val filter = IntentFilter().apply {
            addAction("com.salesforce.pushfeaturemodule.notifications.open.RECEIVED")
            // Priority only orders receivers of ordered broadcasts; this sits one step below the
            // system-reserved maximum.
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY - 1
        }

        internalReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finishView()
            }
        }

        // Not exported, so broadcasts from other apps cannot reach this receiver and close the
        // activity.
        ContextCompat.registerReceiver(
            /* context = */ this,
            /* receiver = */ internalReceiver,
            /* filter = */ filter,
            /* flags = */ ContextCompat.RECEIVER_NOT_EXPORTED
        )

        var wl: PowerManager.WakeLock? = null
        try {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushFeatureModule:$TAG")
            // Not reference-counted, so one release drops the lock however often it was acquired,
            // and the 30000 ms timeout frees it if release is never reached.
            wl.setReferenceCounted(false)
            wl.acquire(30000L)

            PushFeature.requestSdk {
                // Only the clicked action leads to a rebroadcast; any other action does nothing
                // here.
                if ("com.salesforce.pushfeature.NOTIFICATION_CLICKED" == intent.action) {
                    handleNotificationClicked(applicationContext, intent.extras)
                }
            }

        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Encountered exception while handling action: ${intent.action}" }
        } finally {
            try {
                // The isHeld check skips release when the timeout has already freed the lock.
                if (wl != null && wl.isHeld()) {
                    wl.release()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun finishView() {
        internalReceiver?.apply {
            try {
                // A second call, after the receiver is already unregistered, throws
                // IllegalArgumentException, which is logged instead of crashing.
                unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                SdkLogger.Push.w(TAG, e) { "com.salesforce.pushfeaturemodule.notifications.open.RECEIVED Receiver is not registered." }
            }
        }
        // The guard avoids calling finish again while the activity is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    private fun handleNotificationClicked(appContext: Context, extras: Bundle?) {
        // Null extras send nothing.
        extras?.let {
            appContext.sendBroadcast(
                Intent("com.salesforce.pushfeaturemodule.notifications.OPENED")
                    .putExtras(it)
                    .setPackage(appContext.packageName)
            )
        }
    }

    companion object {
        private const val TAG = "NotificationOpenActivity"

        /**
         * setFlags replaces all flags with EXCLUDE_FROM_RECENTS, keeping this short-lived activity
         * out of the recents list.
         */
        fun activityIntentForNotification(context: Context, payload: Bundle): Intent =
            Intent(context, NotificationOpenActivity::class.java)
                .setAction("com.salesforce.pushfeature.NOTIFICATION_CLICKED")
                .putExtras(payload)
                .setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
}
