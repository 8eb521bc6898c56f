/*
 * Bridges Firebase Cloud Messaging callbacks to the SDK: each received message and each new token
 * is logged, then passed through PushFeature.requestSdk to the SDK's push message manager. If that
 * manager is null, the safe call forwards nothing.
 */
package com.salesforce.marketingcloud.pushfeature.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // The "_m" data value is used only for logging; a missing key logs a placeholder instead.
        val messageId = message.data["_m"] ?: "Unknown Message"
        SdkLogger.Push.d(TAG) { "onMessageReceived() for MessageID: '$messageId'" }

        PushFeature.requestSdk {
            it.pushMessageManager?.handleMessage(message)
        }
    }

    override fun onNewToken(token: String) {
        // Only the first characters of the token are logged
        SdkLogger.Push.d(TAG) { "onNewToken: FCM token received: ${token.take(6)}..." }
        tokenRefresh(this, token)
    }

    internal fun tokenRefresh(context: Context, token: String) {
        SdkLogger.Push.d(TAG) { "Token refresh initiated" }

        PushFeature.requestSdk {
            // The token reaches the manager through the same requestSdk path as messages.
            it.pushMessageManager?.setPushToken(token)
        }
    }

    companion object {
        private const val TAG = "PushMessagingService"
    }
}
