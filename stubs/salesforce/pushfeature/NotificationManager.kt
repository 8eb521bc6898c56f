// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): what the app sets for push
// notifications (icon, channel, whether to show one).
package com.salesforce.marketingcloud.pushfeature.notifications

import android.content.Context
import androidx.annotation.DrawableRes
import com.salesforce.marketingcloud.pushmodels.NotificationMessage

interface NotificationManager {
    fun interface ShouldShowNotificationListener {
        fun shouldShowNotification(message: NotificationMessage): Boolean
    }
}

data class NotificationCustomizationOptions internal constructor(
    @DrawableRes val smallIconResId: Int,
    val channelIdProvider: ChannelIdProvider
) {
    /** The id of an existing notification channel the message is posted in. */
    fun interface ChannelIdProvider {
        fun getNotificationChannelId(context: Context, message: NotificationMessage): String
    }

    companion object {
        @JvmStatic
        fun create(@DrawableRes smallIconResId: Int, channelIdProvider: ChannelIdProvider) =
            NotificationCustomizationOptions(smallIconResId, channelIdProvider)
    }
}
