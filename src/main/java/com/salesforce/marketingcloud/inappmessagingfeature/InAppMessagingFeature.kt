/*
 * Runs in-app messaging as a process-wide singleton. The companion's init builds the feature on a
 * background thread, where initialize creates the storage, config and message-manager components,
 * runs their init in order and subscribes to the SDK messenger. Incoming events go through
 * onEvent: message and trigger data are stored by storePayload, app config goes to
 * ConfigComponent, and tracked events are matched against stored triggers by handleTrackedEvent.
 * SDK_LOCK guards the instance and the ready flags, getInstance blocks while initialization runs,
 * and requestSdk queues listeners until notifyReady releases them. internalTearDown undoes
 * initialize in reverse order.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

import android.content.Context
import android.os.Looper
import com.salesforce.marketingcloud.inappmessaging.models.AppConfigEvent
import com.salesforce.marketingcloud.inappmessaging.models.IamDownloadedEvent
import com.salesforce.marketingcloud.inappmessaging.models.IamStoredSuccessEvent
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessaging.models.TriggerSuccessEvent
import com.salesforce.marketingcloud.inappmessagingfeature.config.ConfigComponent
import com.salesforce.marketingcloud.inappmessagingfeature.config.InAppMessagingFeatureConfig
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamEventPayload
import com.salesforce.marketingcloud.inappmessagingfeature.data.parsing.AppConfigEventDataParser
import com.salesforce.marketingcloud.inappmessagingfeature.data.parsing.InAppMessageEventDataParser
import com.salesforce.marketingcloud.inappmessagingfeature.data.parsing.InAppMessageNormalizer
import com.salesforce.marketingcloud.inappmessagingfeature.events.Trigger
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamImageHandlerImpl
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.InternalIamManager
import com.salesforce.marketingcloud.inappmessagingfeature.storage.InAppMessagingStorageManager
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.TrackedEvent
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import org.json.JSONObject

/**
 * The in-app messaging feature: keeps the messages and triggers the MCE / MAM modules deliver
 * (through the SDK's event messenger) in its database, applies their app config (display limits),
 * and when a tracked event passes a trigger's rules hands the trigger's outcomes to the
 * [InternalIamManager], which shows the message.
 */
class InAppMessagingFeature private constructor(
    val config: InAppMessagingFeatureConfig,
    private val context: Context,
    private val sdkComponents: SFMCSdkComponents,
) : ModuleInterface {
    /**
     * Kept in init order: teardown walks it reversed, and state reports each entry.
     */
    private val components = mutableListOf<InAppMessagingFeatureComponent>()
    /**
     * These three are assigned only in initialize; state, inAppMessageManager and the event
     * handlers would throw if they were reached before it.
     */
    private lateinit var storageManager: InAppMessagingStorageManager
    private lateinit var configComponent: ConfigComponent
    private lateinit var internalIamManager: InternalIamManager
    private val inAppMessageEventDataParser = InAppMessageEventDataParser()
    private val appConfigEventDataParser = AppConfigEventDataParser()

    // The messenger holds its callbacks weakly; this reference keeps the subscription alive.
    private val eventCallback = EventCallback<SdkEvent> { event -> onEvent(event) }

    /**
     * Exposes the internal manager through its public interface.
     */
    val inAppMessageManager: InAppMessageManager
        get() = internalIamManager

    /**
     * Built fresh on every read. A component whose name or state cannot be added is skipped
     * through runCatching, but the message, trigger and config entries are not guarded.
     */
    override val state: JSONObject
        get() = JSONObject().apply {
            put("moduleName", "IN_APP_MESSAGING_FEATURE_MODULE".lowercase())
            // This is the companion's flag, shared process-wide, not a field of this instance.
            put("isReady", isReady)
            components.forEach { component ->
                runCatching { put(component.componentName(), component.componentState()) }
            }
            put("messages", storageManager.inAppMessageStorage.getContentForLogging())
            put("triggers", storageManager.triggerStorage.getContentForLogging())
            put("config", config.toString())
        }

    override fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        // Every job id is treated as unknown: it is logged and reported as FAILURE.
        SdkLogger.IAM.w(TAG) { "Unknown job : ${jobConfig.jobId}" }
        return JobResult.FAILURE
    }

    private fun initialize(): InAppMessagingFeatureInitializationStatus {
        // Build order matters: ConfigComponent takes the storage manager, and InternalIamManager
        // takes both of them.
        storageManager = InAppMessagingStorageManager(sdkComponents, context)
        configComponent = ConfigComponent(sdkComponents, storageManager)
        // The image cache is initialized at once, before any component's init, and is reachable
        // only through the image handler.
        val imageCache = CacheManager(context, sdkComponents.networkManager).also { it.init() }
        internalIamManager = InternalIamManager(
            context, config, storageManager, configComponent, IamImageHandlerImpl(imageCache), sdkComponents.eventMessenger
        )
        components += listOf(storageManager, configComponent, internalIamManager)

        val initialized = mutableListOf<String>()
        var degraded = false
        // Components initialize in list order, and any degraded result makes the whole status
        // degraded. For example, results ok, degraded, ok give a degraded status listing all three
        // names.
        components.forEach { component ->
            val result = component.init()
            if (!result.success) {
                // Returns before the cleanup and the subscription below, so a failed feature never
                // receives events; the caller then tears it down.
                return InAppMessagingFeatureInitializationStatus.failed(result.error, initialized)
            }
            degraded = degraded || result.degradedFunctionality
            initialized += component.componentName()
        }
        // Expired messages are purged once, before the subscription lets new events add messages.
        storageManager.inAppMessageStorage.removeExpiredMessages()
        // Subscribing last means events arrive only after every component has initialized.
        sdkComponents.eventMessenger.subscribe(
            eventCallback, InAppMessageDataEvent::class.java, AppConfigEvent::class.java, TrackedEvent::class.java
        )
        return if (degraded) {
            InAppMessagingFeatureInitializationStatus.degraded(initialized)
        } else {
            InAppMessagingFeatureInitializationStatus.success(initialized)
        }
    }

    /**
     * Any exception is logged and swallowed, so one bad event cannot break the messenger callback.
     * A parser that returns null drops its event silently, and other event types pass through
     * untouched.
     */
    private fun onEvent(event: SdkEvent) {
        try {
            when (event) {
                is InAppMessageDataEvent -> inAppMessageEventDataParser.parseEvent(event)?.let { storePayload(it) }
                is AppConfigEvent -> appConfigEventDataParser.parseEvent(event)?.let { configComponent.processAppConfig(it) }
                is TrackedEvent -> handleTrackedEvent(event)
            }
        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { "Failed to handle ${event.eventType}" }
        }
    }

    /**
     * Stores the messages and triggers a module delivered; those of the same module that are no
     * longer delivered are removed.
     */
    private fun storePayload(payload: IamEventPayload) {
        val source = payload.source
        val messageStorage = storageManager.inAppMessageStorage
        payload.iamData?.let { node ->
            val items = node.optJSONArray("items")
            val ids = mutableListOf<String>()
            // When there is no items array the loop does not run, but the removal below still runs
            // with an empty id list.
            for (i in 0 until (items?.length() ?: 0)) {
                // The !! holds because the range is empty when items is null; entries that are not
                // JSON objects are skipped.
                val item = items!!.optJSONObject(i) ?: continue
                try {
                    // An item that fails normalizing or parsing is logged and left out of ids, so
                    // an already stored message with that id falls under the cleanup below.
                    val message = InAppMessage.fromJson(InAppMessageNormalizer.normalize(item), source)
                    messageStorage.addOrUpdate(message)
                    messageStorage.storeDisplayCountIfGreater(message.id, message.displayCount)
                    ids += message.id
                    // Announced per message, after it is stored.
                    sdkComponents.eventMessenger.publish(IamDownloadedEvent(message, source = source))
                } catch (e: Exception) {
                    SdkLogger.IAM.e(TAG, e) { "Dropping an in-app message that could not be read" }
                }
            }
            // The cleanup is scoped to this payload's source name, so messages from other sources
            // are untouched.
            messageStorage.removeMessagesWhereIdNotIn(ids, source.name)
        }
        payload.triggerData?.let { node ->
            val items = node.optJSONArray("items")
            val ids = mutableListOf<String>()
            for (i in 0 until (items?.length() ?: 0)) {
                val item = items!!.optJSONObject(i) ?: continue
                try {
                    val trigger = Trigger.fromJson(item, source)
                    // Triggers are stored for the payload's user.
                    storageManager.triggerStorage.addOrUpdate(trigger, payload.user)
                    ids += trigger.id
                } catch (e: Exception) {
                    SdkLogger.IAM.e(TAG, e) { "Dropping a trigger that could not be read" }
                }
            }
            storageManager.triggerStorage.removeTriggersWhereIdNotIn(ids, source.name)
        }
        // Published even when both data nodes are null, carrying the payload's watermark and user.
        sdkComponents.eventMessenger.publish(IamStoredSuccessEvent(payload.waterMark, payload.user, source = source))
    }

    /** Hands the outcomes of every trigger the event passes to the message manager. */
    private fun handleTrackedEvent(event: TrackedEvent) {
        var user = ""
        // user stays empty if the profile id is null or the callback has not run before the lookup
        // below.
        SFMCSdk.requestSdk { sdk -> user = sdk.identity.profileId ?: "" }
        val outcomeIds = mutableListOf<String>()
        // Only triggers keyed by the event's name and stored for this user are checked against the
        // event's attributes.
        storageManager.triggerStorage.triggersForKeyForUser(event.name, user).forEach { trigger ->
            if (trigger.predicate(event.attributes).passed()) {
                SdkLogger.IAM.d(TAG) { "Trigger ${trigger.id} passed for ${event.name}" }
                // Every outcome of a passing trigger is collected and announced, so one trigger
                // with two outcomes adds two ids.
                trigger.outcomes.forEach { outcome ->
                    outcomeIds += outcome.id
                    sdkComponents.eventMessenger.publish(
                        TriggerSuccessEvent(trigger.id, outcome.id, outcome.type, outcome.activityInstanceId, source = trigger.source)
                    )
                }
            }
        }
        // The manager is called once, with the outcomes of all passing triggers in trigger order,
        // and not at all when none passed.
        if (outcomeIds.isNotEmpty()) internalIamManager.handleOutcomes(outcomeIds)
    }

    /**
     * Unsubscribes first so that no event reaches a component being torn down. Components go in
     * reverse init order, and a failure in one is logged without stopping the rest. Clearing the
     * list leaves state and a repeated teardown with no components.
     */
    internal fun internalTearDown() {
        sdkComponents.eventMessenger.unsubscribe(eventCallback)
        components.reversed().forEach { component ->
            runCatching { component.tearDown(false) }.onFailure { t ->
                SdkLogger.IAM.e(TAG, t) { "Error encountered tearing down component ${component.componentName()}" }
            }
        }
        components.clear()
    }

    companion object {
        private const val TAG = "InAppMessagingFeature"
        /**
         * Guards instance, isReady and isInitializing, and is the monitor that getInstance and
         * notifyReady wait on.
         */
        private val SDK_LOCK = Object()

        @Volatile
        private var instance: InAppMessagingFeature? = null

        @Volatile
        var isInitializing = false
            private set

        @Volatile
        var isReady = false
            private set

        /**
         * Listeners waiting for notifyReady, guarded by their own lock rather than SDK_LOCK.
         * queueRequests is true until notifyReady runs and again after tearDown.
         */
        private val requests = mutableListOf<WhenReadyHandler>()
        private var queueRequests = true

        /** Starts the feature on a background thread; [listener] gets the outcome. */
        @JvmStatic
        fun init(
            context: Context,
            config: InAppMessagingFeatureConfig,
            sdkComponents: SFMCSdkComponents,
            listener: InitializationListener? = null,
        ) {
            synchronized(SDK_LOCK) {
                // A call made while initialization is running returns without ever calling its
                // listener; once the feature is ready, the listener hears success at once.
                if (isReady || isInitializing) {
                    if (isReady) listener?.complete(InAppMessagingFeatureInitializationStatus.success())
                    return
                }
                isInitializing = true
            }
            // Construction and initialize run while holding SDK_LOCK, so getInstance callers block
            // until they end. The listener is called after the lock is released, on this
            // background thread.
            Thread({
                val status = synchronized(SDK_LOCK) {
                    // Holds the application context, so the long-lived feature keeps no reference
                    // to the caller's activity.
                    val feature = InAppMessagingFeature(config, context.applicationContext, sdkComponents)
                    val status = try {
                        feature.initialize()
                    } catch (e: Exception) {
                        SdkLogger.IAM.e(TAG, e) { "Failed to initialize InAppMessagingFeature" }
                        InAppMessagingFeatureInitializationStatus.failed(e)
                    }
                    // Only a usable status publishes the instance; otherwise the feature's
                    // components are torn down and instance stays as it was.
                    if (status.isUsable) instance = feature else feature.internalTearDown()
                    isReady = status.isUsable
                    isInitializing = false
                    // Wakes the getInstance and notifyReady callers waiting for isInitializing to
                    // clear.
                    SDK_LOCK.notifyAll()
                    status
                }
                listener?.complete(status)
            }, "InAppMessagingFeature_init").start()
        }

        /** The feature, waiting for a running initialization to end. */
        @JvmStatic
        fun getInstance(): InAppMessagingFeature = synchronized(SDK_LOCK) {
            // The loop re-checks after every wakeup. After a failed init, instance is null and the
            // call throws.
            while (isInitializing) SDK_LOCK.wait()
            instance ?: throw IllegalStateException("InAppMessagingFeature#init must be called before calling InAppMessagingFeature#getInstance")
        }

        /**
         * Waits out a running initialization, stops queueing, and delivers every queued handler
         * outside both locks. Handlers are delivered even after a failed init; their execute then
         * finds no instance and skips the listener.
         */
        fun notifyReady() {
            synchronized(SDK_LOCK) { while (isInitializing) SDK_LOCK.wait() }
            val ready = synchronized(requests) {
                queueRequests = false
                // Copied and cleared under the lock so that the deliveries below run without
                // holding it.
                requests.toList().also { requests.clear() }
            }
            ready.forEach { it.deliverSdk() }
        }

        @JvmStatic
        fun requestSdk(responseThread: Looper?, listener: WhenReadyListener) {
            val handler = object : WhenReadyHandler(responseThread, listener) {
                override fun execute(listener: WhenReadyListener) {
                    // The instance is looked up at delivery time; when there is none, the listener
                    // is never called.
                    instance?.let { listener.ready(it) }
                }
            }
            synchronized(requests) {
                // Before notifyReady the handler waits in the queue; afterwards it is delivered at
                // once.
                if (queueRequests) {
                    requests += handler
                    return
                }
            }
            handler.deliverSdk()
        }

        @JvmStatic
        internal fun tearDown() {
            // Returns to the state before init, so init can run again; queued requests are dropped
            // without an answer.
            synchronized(SDK_LOCK) {
                instance?.internalTearDown()
                instance = null
                isReady = false
                isInitializing = false
            }
            synchronized(requests) {
                requests.clear()
                queueRequests = true
            }
        }
    }
}
