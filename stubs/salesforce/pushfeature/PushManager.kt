// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): receives the push messages
// and the FCM token. handleMessage parses the data message (NotificationMessage.fromPushData) and
// hands it to the NotificationComponent on the push feature's own thread; a message that does not
// parse is logged and dropped. The token goes to PushStorageManager.
package com.salesforce.marketingcloud.pushfeature.push

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeatureInitializationStatus
import com.salesforce.marketingcloud.pushfeature.PushFeatureModuleComponent
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationComponent
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

interface PushMessageManager {
    /** True when [message] is a push of this SDK; its notification is then posted. */
    fun handleMessage(message: RemoteMessage): Boolean

    fun setPushToken(token: String)
}

internal class PushManager private constructor(
    private val config: PushFeatureConfig,
    private val storageManager: PushStorageManager,
    private val notificationComponent: NotificationComponent
) : PushMessageManager, PushFeatureModuleComponent {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "PushFeature_messages") }

    override fun componentName() = "PushManager"

    override fun componentState(): JSONObject = JSONObject()
        .put("hasPushToken", storageManager.getPushToken() != null)
        .put("senderId", storageManager.getSenderId())

    override fun init(statusBuilder: PushFeatureInitializationStatus.Builder) {
        storageManager.setSenderId(config.senderId)
    }

    override fun tearDown(changingApplication: Boolean) {
        executor.shutdown()
    }

    override fun handleMessage(message: RemoteMessage): Boolean {
        val notificationMessage = try {
            NotificationMessage.fromPushData(message.data)
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Dropped push message ${message.messageId}" }
            return false
        }
        executor.execute {
            try {
                notificationComponent.showNotification(notificationMessage)
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Unable to show the notification for ${notificationMessage.id}" }
            }
        }
        return true
    }

    override fun setPushToken(token: String) {
        storageManager.setPushToken(token)
        storageManager.setLastTokenRefreshTime(System.currentTimeMillis())
    }

    /** Asks FCM for the current token and stores it. */
    fun refreshToken(): JobResult = try {
        setPushToken(Tasks.await(FirebaseMessaging.getInstance().token, 30, TimeUnit.SECONDS))
        JobResult.SUCCESS
    } catch (e: Exception) {
        SdkLogger.Push.e(TAG, e) { "Token refresh failed" }
        JobResult.RETRY
    }

    companion object {
        private const val TAG = "PushManager"

        fun create(
            context: Context,
            config: PushFeatureConfig,
            sdkComponents: SFMCSdkComponents,
            storageManager: PushStorageManager,
            notificationComponent: NotificationComponent
        ): PushManager? = PushManager(config, storageManager, notificationComponent)
    }
}
