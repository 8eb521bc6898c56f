// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): builds and posts a push's
// notification in the channel the app names (NotificationCustomizationOptions), with its rich buttons
// as actions, and opens its target when the user taps it. A tap reaches NotificationOpenActivity,
// which rebroadcasts it as "...notifications.OPENED"; this component then does the tap's Action (a
// button's, or the selected carousel item's; none: the message's URL): a URL opens through the app's
// UrlHandler, else as an ACTION_VIEW inside the app, "open app" (or no URL) opens the app itself; it
// answers "...open.RECEIVED" so the trampoline closes. Pictures (media and carousel items) are
// downloaded when the push arrives into cacheDir/sfmcsdk_images, so reposting a carousel on the main
// thread reads them from disk.
package com.salesforce.marketingcloud.pushfeature.notifications

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.salesforce.marketingcloud.pushfeature.PushFeatureInitializationStatus
import com.salesforce.marketingcloud.pushfeature.PushFeatureModuleComponent
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.pushfeature.util.Utils
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.rich.carousel.CarouselFullTemplate
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.sdkSha256
import java.io.File
import java.net.URL
import org.json.JSONObject

internal class NotificationComponent private constructor(
    private val context: Context,
    private val config: PushFeatureConfig,
    private val storageManager: PushStorageManager
) : NotificationManager, PushFeatureModuleComponent {

    private val imageDir = File(context.cacheDir, "sfmcsdk_images")

    private val openedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = openNotification(context, intent)
    }

    override fun componentName() = "NotificationComponent"

    override fun componentState(): JSONObject = JSONObject().put("notificationsEnabled", storageManager.areNotificationsEnabled())

    override fun init(statusBuilder: PushFeatureInitializationStatus.Builder) {
        ContextCompat.registerReceiver(context, openedReceiver, IntentFilter(ACTION_OPENED), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun tearDown(changingApplication: Boolean) {
        runCatching { context.unregisterReceiver(openedReceiver) }
    }

    /** Posts [message]; false when notifications are off or the app's listener declines it. */
    fun showNotification(message: NotificationMessage): Boolean {
        if (!storageManager.areNotificationsEnabled() ||
            config.shouldShowNotificationListener?.shouldShowNotification(message) == false
        ) {
            SdkLogger.Push.d(TAG) { "Notification for ${message.id} not shown" }
            return false
        }
        message.notificationId = nextNotificationId()
        (listOfNotNull(message.mediaUrl) + carouselOf(message)?.items.orEmpty().map { it.media.url }).forEach { download(it) }
        val builder = getBuilder(message) ?: return false
        notificationManager().notify(TAG_NOTIFICATION, message.notificationId, builder.build())
        return true
    }

    fun getBuilder(message: NotificationMessage): NotificationCompat.Builder? {
        val options = config.notificationCustomizationOptions
        val carousel = carouselOf(message)
        val builder = NotificationCompat.Builder(context, options.channelIdProvider.getNotificationChannelId(context, message))
            .setSmallIcon(options.smallIconResId)
            .setContentTitle(message.title ?: context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(message.alert)
            .setSubText(message.subtitle)
            .setAutoCancel(true)
            .setContentIntent(openIntent(message, carousel?.let { it.items[it.selectedIndex].actions?.firstOrNull() }, 0))
        if (carousel != null) {
            val item = carousel.items[carousel.selectedIndex]
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(cachedImage(item.media.url)).setSummaryText(item.title?.text ?: message.alert))
            builder.addAction(0, "‹", carouselIntent(message, carousel, -1, ACTION_CAROUSEL_PREVIOUS))
            builder.addAction(0, "›", carouselIntent(message, carousel, 1, ACTION_CAROUSEL_NEXT))
        } else {
            val picture = message.mediaUrl?.let { cachedImage(it) }
            builder.setStyle(picture?.let { NotificationCompat.BigPictureStyle().bigPicture(it) } ?: NotificationCompat.BigTextStyle().bigText(message.alert))
        }
        message.richFeatures?.buttons?.items?.forEachIndexed { index, button ->
            builder.addAction(0, button.title?.text, openIntent(message, button.actions?.firstOrNull(), 1 + index))
        }
        return builder
    }

    /** The tap that does [action] (null: opens the message's link); [slot] 0 is the content, 1-3 the buttons (a notification shows three actions). */
    private fun openIntent(message: NotificationMessage, action: Action?, slot: Int): PendingIntent {
        val payload = Bundle().apply { putParcelable(KEY_MESSAGE, message); putParcelable(KEY_ACTION, action) }
        return PendingIntent.getActivity(
            context, message.notificationId * 4 + slot,
            NotificationOpenActivity.activityIntentForNotification(context, payload),
            Utils.appendImmutableFlagIfApplicable(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    private fun carouselOf(message: NotificationMessage) = message.richFeatures?.viewTemplate as? CarouselFullTemplate

    /** The previous/next tap: the message again, its carousel moved by [step]. */
    private fun carouselIntent(message: NotificationMessage, carousel: CarouselFullTemplate, step: Int, action: String): PendingIntent {
        val moved = message.copy(richFeatures = message.richFeatures?.copy(viewTemplate = carousel.copy(selectedIndex = Math.floorMod(carousel.selectedIndex + step, carousel.items.size))))
        moved.notificationId = message.notificationId
        val intent = Intent(context, PushNotificationActionHandler::class.java).setAction(action).putExtra(KEY_MESSAGE, moved)
        return PendingIntent.getBroadcast(context, message.notificationId * 2 + (if (step < 0) 0 else 1), intent, Utils.appendImmutableFlagIfApplicable(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    private fun openNotification(context: Context, intent: Intent) {
        try {
            val message = IntentCompat.getParcelableExtra(intent, KEY_MESSAGE, NotificationMessage::class.java) ?: return
            val action = IntentCompat.getParcelableExtra(intent, KEY_ACTION, Action::class.java)
            val url = if (action != null) action.url else message.url
            val handled = url?.let { config.urlHandler?.handleUrl(context, it, "action") }
            when {
                handled != null -> handled.send()
                url != null -> context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                else -> context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                    context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        } catch (e: ActivityNotFoundException) {
            SdkLogger.Push.e(TAG, e) { "No activity opens the notification's target" }
        } catch (e: PendingIntent.CanceledException) {
            SdkLogger.Push.e(TAG, e) { "The app's URL intent was cancelled" }
        } finally {
            context.sendBroadcast(Intent(ACTION_OPEN_RECEIVED).setPackage(context.packageName))
        }
    }

    @Synchronized
    private fun nextNotificationId(): Int = (storageManager.getNotificationId() + 1).also { storageManager.setNotificationId(it) }

    private fun imageFile(url: String) = File(imageDir, url.sdkSha256())

    private fun download(url: String) {
        try {
            val file = imageFile(url)
            if (!file.exists()) {
                imageDir.mkdirs()
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Unable to load media $url" }
        }
    }

    private fun cachedImage(url: String): Bitmap? = imageFile(url).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }

    private fun notificationManager() = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

    companion object {
        private const val TAG = "NotificationComponent"
        private const val TAG_NOTIFICATION = "com.salesforce.pushfeaturemodule.notifications.TAG"
        const val KEY_MESSAGE = "com.salesforce.marketingcloud.notifications.INTENT_KEY_DATA_NOTIFICATION_MESSAGE"
        private const val KEY_ACTION = "com.salesforce.marketingcloud.notifications.INTENT_KEY_ACTION"
        private const val ACTION_OPENED = "com.salesforce.pushfeaturemodule.notifications.OPENED"
        private const val ACTION_OPEN_RECEIVED = "com.salesforce.pushfeaturemodule.notifications.open.RECEIVED"
        const val ACTION_CAROUSEL_PREVIOUS = "com.salesforce.marketingcloud.pushfeature.notifications.ACTION_CAROUSEL_PREVIOUS"
        const val ACTION_CAROUSEL_NEXT = "com.salesforce.marketingcloud.pushfeature.notifications.ACTION_CAROUSEL_NEXT"

        fun create(context: Context, config: PushFeatureConfig, sdkComponents: SFMCSdkComponents, storageManager: PushStorageManager) =
            NotificationComponent(context, config, storageManager)
    }
}
