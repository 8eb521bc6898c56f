/*
 * Gates and launches in-app messages. handleOutcomes takes one stored message, and canDisplay
 * checks whether another message is on screen, the per-source session count and spacing from
 * ConfigComponent, the message's displayCount against displayLimit, suppression and the app
 * listener. display records the showing id, updates the per-source counters and the stored count,
 * then posts the activity launch to the main thread. handleMessageFinished clears the showing id
 * so later messages can pass. The counters and the showing id are guarded by lock and reset by
 * tearDown.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.inappmessaging.models.IamCompletedEvent
import com.salesforce.marketingcloud.inappmessaging.models.IamDisplayedEvent
import com.salesforce.marketingcloud.inappmessaging.models.IamLocationPermissionResultEvent
import com.salesforce.marketingcloud.inappmessaging.models.IamThrottledDebugEvent
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.MessageCompletedEvent
import com.salesforce.marketingcloud.inappmessagingfeature.ComponentInitResult
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessageCloseAction
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessageManager
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureComponent
import com.salesforce.marketingcloud.inappmessagingfeature.OutcomeHandler
import com.salesforce.marketingcloud.inappmessagingfeature.config.ConfigComponent
import com.salesforce.marketingcloud.inappmessagingfeature.config.InAppMessagingFeatureConfig
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamImageHandler
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import org.json.JSONObject

/**
 * Shows in-app messages: decides whether a message may be shown now (the app config's limits per
 * session and between messages, the message's own display limit, suppression, the app's
 * [InAppMessageManager.EventListener]), starts the activity for its type and records the display
 * and how it ended.
 */
internal class InternalIamManager(
    private val context: Context,
    config: InAppMessagingFeatureConfig,
    private val storageManager: com.salesforce.marketingcloud.inappmessagingfeature.storage.InAppMessagingStorageManager,
    private val configComponent: ConfigComponent,
    private val imageHandler: IamImageHandler,
    private val eventMessenger: EventMessenger,
) : InAppMessageManager, OutcomeHandler, InAppMessagingFeatureComponent {

    /**
     * Starts from the config and can be replaced by setInAppMessageListener. The posted launch
     * block reads the field only when it runs, so a replacement also reaches messages already
     * queued.
     */
    private var eventListener: InAppMessageManager.EventListener? = config.eventListener
    private val urlHandler: UrlHandler? = config.urlHandler
    var typeface: Typeface? = config.typeface
        private set
    var statusBarColor: Int? = config.statusBarColor
        private set
    val backgroundColor: Int? = null
    val windowColor: Int? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock = Any()
    private var showingMessageId: String? = null
    /**
     * Both maps are keyed by the message's producer, so each source's limits count only its own
     * displays. Times come from elapsedRealtime, so wall-clock changes do not affect the spacing
     * check.
     */
    private val displaysInSession = mutableMapOf<Event.Producer, Int>()
    private val lastDisplayElapsed = mutableMapOf<Event.Producer, Long>()

    override fun componentName(): String = "InternalIamManager"

    override fun componentState(): JSONObject = JSONObject()
        .put("componentName", componentName())
        .put("showingMessageId", showingMessageId)
        .put("displaysInSession", JSONObject(displaysInSession.mapKeys { it.key.name }))

    override fun init(): ComponentInitResult = ComponentInitResult.success()

    /**
     * Clearing showingMessageId means a message still on screen no longer blocks new ones after a
     * teardown.
     */
    override fun tearDown(changingApplication: Boolean) {
        synchronized(lock) {
            showingMessageId = null
            displaysInSession.clear()
            lastDisplayElapsed.clear()
        }
    }

    fun imageHandler(): IamImageHandler = imageHandler

    fun urlHandler(): UrlHandler? = urlHandler

    /**
     * Goes straight to display without canDisplay, so a stored message is shown even while another
     * is showing or a limit is reached. An unknown id does nothing.
     */
    override fun showMessage(messageId: String) {
        storageManager.inAppMessageStorage.getById(messageId)?.let { display(it) }
    }

    override fun setStatusBarColor(color: Int) {
        statusBarColor = color
    }

    override fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    override fun setInAppMessageListener(listener: InAppMessageManager.EventListener) {
        eventListener = listener
    }

    /** Shows the first message of the outcomes that may be shown now. */
    override fun handleOutcomes(outcomeIds: Collection<String>) {
        val message = storageManager.inAppMessageStorage.resolveMessageToPresent(outcomeIds) ?: return
        // When the resolved message is refused, nothing is shown; the remaining outcome ids are
        // not tried.
        if (canDisplay(message)) display(message)
    }

    fun canDisplay(message: InAppMessage): Boolean {
        val source = message.source
        // Reads the counters under the same lock that display writes them with. Whenever a
        // throttle reason is found, a debug event carrying the limits and current count is
        // published.
        val throttleReason = synchronized(lock) {
            val displays = displaysInSession[source] ?: 0
            val maxDisplays = configComponent.getMaxDisplayInSession(source)
            val minSeconds = configComponent.getMinTimeDisplaySec(source)
            val sinceLast = lastDisplayElapsed[source]?.let { SystemClock.elapsedRealtime() - it }
            when {
                showingMessageId != null -> "another message is showing"
                message.appLimitOverride -> null
                displays >= maxDisplays -> "max displays in session reached"
                // The config time is in seconds and the elapsed time in milliseconds. For example,
                // with minSeconds 30 and 12000 ms since the last display, 12000 < 30000, so the
                // message is blocked.
                sinceLast != null && sinceLast < minSeconds * 1000 -> "min time between displays not reached"
                else -> null
            }?.also { reason ->
                eventMessenger.publish(
                    IamThrottledDebugEvent(message, message.activityInstanceId ?: "", reason, maxDisplays, minSeconds, displays, Event.Producer.IAM_FEATURE_MODULE, source)
                )
            }
        }
        // The message's own limit, suppression and the listener are checked without a debug event.
        // A null listener or one returning true allows the display. fromJson defaults displayLimit
        // to Int.MAX_VALUE, so a message without one is never stopped by the count.
        return throttleReason == null &&
            message.displayCount < message.displayLimit &&
            !storageManager.inAppMessageStorage.isSuppressed(message.id) &&
            eventListener?.shouldShowMessage(message) != false
    }

    private fun display(message: InAppMessage) {
        val activity = when (message.type) {
            InAppMessage.Type.full -> IamFullscreenActivity::class.java
            InAppMessage.Type.fullImageFill -> IamFullImageFillActivity::class.java
            InAppMessage.Type.modal -> IamModalActivity::class.java
            InAppMessage.Type.bannerTop, InAppMessage.Type.bannerBottom -> IamBannerActivity::class.java
        }
        // The state is updated on the calling thread before the launch is posted. A canDisplay
        // that runs before the activity appears therefore already sees showingMessageId and is
        // blocked.
        synchronized(lock) {
            showingMessageId = message.id
            displaysInSession[message.source] = (displaysInSession[message.source] ?: 0) + 1
            lastDisplayElapsed[message.source] = SystemClock.elapsedRealtime()
        }
        storageManager.inAppMessageStorage.incrementDisplayCount(message)
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context such
        // as the application context. The displayed event and callback fire only after
        // startActivity has been called.
        mainHandler.post {
            context.startActivity(
                Intent(context, activity)
                    .putExtra(IamBaseActivity.EXTRA_MESSAGE_HANDLER, MessageHandler(message))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            eventMessenger.publish(IamDisplayedEvent(message, source = message.source))
            eventListener?.didShowMessage(message)
        }
    }

    fun setMessageSuppressed(messageId: String) {
        storageManager.inAppMessageStorage.setSuppressed(messageId, true)
    }

    fun handleMessageFinished(message: InAppMessage, event: MessageCompletedEvent) {
        synchronized(lock) {
            // Clears the id only when it still names this message, so a late finish of an earlier
            // message does not unblock a newer one.
            if (showingMessageId == message.id) showingMessageId = null
        }
        eventMessenger.publish(IamCompletedEvent(message, event, source = message.source))
        eventListener?.didCloseMessage(
            message,
            InAppMessageCloseAction(InAppMessageCloseAction.fromCompletionEventType(event.type), event.button?.id)
        )
    }

    fun publishLocationPermissionResultEvent() {
        eventMessenger.publish(IamLocationPermissionResultEvent())
    }
}
