package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Event messenger component for inter-component communication within the SFMC SDK.
 *
 * The EventMessenger serves as the central hub for publishing and subscribing to events.
 * A single instance is shared through [Companion.create], and events are delivered
 * asynchronously on a single-threaded executor.
 *
 * Key features:
 * - Asynchronous event delivery on a dedicated executor
 * - Sticky events support for late subscribers
 * - Memory-safe callback storage using WeakReference
 * - Error-isolated callback execution
 * - Component lifecycle management
 *
 * @property eventDeliveryExecutor ExecutorService for asynchronous event delivery
 */
class EventMessenger(eventDeliveryExecutor: ExecutorService) : SFMCSdkComponent,
    EventMessengerApi {

    /**
     * Holds the singleton EventMessenger instance and the shared delivery executor.
     */
    companion object {
        private const val TAG = "EventMessenger"

        /**
         * This is volatile so the unlocked fast-path read in getOrCreateSharedExecutor sees a
         * fully published executor.
         */
        @Volatile
        private var sharedExecutor: ExecutorService? = null
        /**
         * This lock guards instance creation, shared executor creation and teardown.
         */
        private val staticLock = Any()

        /**
         * Creates a dedicated thread for event delivery.
         *
         * @param runnable The runnable to execute on the delivery thread
         * @return Configured daemon thread with normal priority
         */
        private fun createDeliveryThread(runnable: Runnable): Thread {
            return Thread(runnable, "EventMessenger-Delivery").apply {
                // Daemon, so a pending delivery never keeps the process alive.
                isDaemon = true
                priority = Thread.NORM_PRIORITY
            }
        }

        /**
         * Creates an ExecutorService for single-threaded event delivery.
         *
         * @return ExecutorService with named daemon threads
         */
        internal fun createEventDeliveryExecutor(): ExecutorService {
            // With one thread, tasks run strictly in submission order. Callback tasks queued by a
            // delivery task run after everything already waiting, so callbacks see events in
            // publish order.
            return Executors.newSingleThreadExecutor(::createDeliveryThread)
        }

        /**
         * Gets or creates the shared executor for event delivery.
         *
         * @return The shared ExecutorService instance
         */
        private fun getOrCreateSharedExecutor(): ExecutorService {
            // First, check if we already have a valid executor (fast path)
            val currentExecutor = sharedExecutor
            // An executor that is shut down is treated as missing and replaced.
            if (currentExecutor != null && !currentExecutor.isShutdown) {
                return currentExecutor
            }

            // Slow path - need to create or replace the executor
            return synchronized(staticLock) {
                // Double-check pattern - another thread might have created it
                val doubleCheckExecutor = sharedExecutor
                if (doubleCheckExecutor != null && !doubleCheckExecutor.isShutdown) {
                    return@synchronized doubleCheckExecutor
                }

                val newExecutor = createEventDeliveryExecutor()
                sharedExecutor = newExecutor
                newExecutor
            }
        }

        /**
         * Shuts down the given executor, forcing shutdown if it does not terminate promptly.
         *
         * @param executor The executor to shut down
         */
        private fun shutdownExecutorSafely(executor: ExecutorService) {
            try {
                executor.shutdown()
                // This waits only 10 ms. After that, shutdownNow interrupts the running task and
                // drops queued deliveries, so events still waiting in the queue are never
                // delivered.
                if (!executor.awaitTermination(10L, TimeUnit.MILLISECONDS)) {
                    val pendingTasks = executor.shutdownNow().size
                    SdkLogger.Unified.w(TAG) { "Executor forced shutdown with $pendingTasks pending tasks" }
                }
            } catch (exception: Exception) {
                SdkLogger.Unified.e(TAG, exception) { "Error shutting down executor" }
                // A failure while waiting, such as an interruption, still ends with a forced
                // shutdown so the thread is not left running.
                executor.shutdownNow()
            }
        }

        /**
         * Creates or retrieves the singleton EventMessenger instance.
         *
         * @param eventDeliveryExecutor Custom executor, null for the shared default
         * @return The singleton EventMessenger instance
         */
        fun create(eventDeliveryExecutor: ExecutorService? = null): EventMessenger {
            // Once an instance exists, the eventDeliveryExecutor argument is ignored. A custom
            // executor only takes effect on the call that actually builds the instance.
            return instance ?: synchronized(staticLock) {
                instance ?: EventMessenger(
                    eventDeliveryExecutor ?: getOrCreateSharedExecutor()
                ).also { newInstance ->
                    instance = newInstance
                }
            }
        }

        /**
         * This is volatile so the unlocked first read in create never sees a partly built
         * instance.
         */
        @Volatile
        private var instance: EventMessenger? = null
    }

    /**
     * The executor service the messenger was created with.
     */
    private val eventDeliveryExecutor: ExecutorService

    /**
     * Current active executor for delivery.
     * This volatile reference can be updated when the executor needs recreation.
     */
    @Volatile
    private var currentExecutor: ExecutorService

    /**
     * Thread-safe storage for event subscriptions.
     */
    private val subscriptions =
        ConcurrentHashMap<WeakReference<EventCallback<*>?>, Set<Class<out SdkEvent>>>()

    /**
     * Thread-safe storage for sticky events, keyed by event class.
     */
    private val stickyEvents = ConcurrentHashMap<Class<out SdkEvent>, SdkEvent>()

    /**
     * Lock for executor replacement operations.
     */
    private val executorLock = Any()

    /**
     * Lifecycle management flag indicating whether the event messenger has been torn down.
     */
    @Volatile
    private var isTornDown = false

    init {
        // eventDeliveryExecutor keeps the executor the messenger was created with, while
        // currentExecutor may later be swapped by recovery or init.
        this.eventDeliveryExecutor = eventDeliveryExecutor
        this.currentExecutor = eventDeliveryExecutor
    }

    /**
     * Unique name for this component.
     *
     * @return The string "EventMessenger"
     */
    override fun componentName(): String = "EventMessenger"

    /**
     * Builds a diagnostic snapshot of the executor, subscriptions and sticky events.
     *
     * @return JSON object describing the component state
     */
    @Throws(JSONException::class)
    override fun componentState(): JSONObject {
        return JSONObject().apply {
            put("componentName", componentName())
            put(
                "executorStatus",
                when {
                    currentExecutor.isShutdown -> "SHUTDOWN"
                    currentExecutor.isTerminated -> "TERMINATED"
                    else -> "ACTIVE"
                }
            )
            put("executorType", currentExecutor.javaClass.simpleName)

            val info = getSubscriptionInfo()
            put("subscriptions", JSONObject().apply {
                put("total", info.totalSubscriptions)
                put("active", info.activeCallbacks)
                put("deadReferences", info.deadReferences)
                put("stickyEvents", info.stickyEvents)
            })

            put("memoryUsage", JSONObject().apply {
                put("subscriptionMapSize", subscriptions.size)
                put("stickyEventsMapSize", stickyEvents.size)
            })

            put("deliveryHealth", JSONObject().apply {
                put(
                    "executorQueueSize",
                    if (currentExecutor is ThreadPoolExecutor) {
                        (currentExecutor as ThreadPoolExecutor).queue.size
                    } else {
                        "N/A"
                    }
                )
                put(
                    "executorActiveThreads",
                    if (currentExecutor is ThreadPoolExecutor) {
                        (currentExecutor as ThreadPoolExecutor).activeCount
                    } else {
                        "N/A"
                    }
                )
            })

            // Count how many subscriptions listen to each event type
            val eventTypeCounts = LinkedHashMap<String, Int>()
            // A subscription counts once for each class in its set, and only under the class it
            // named. For example, {A} and {A, B} give A=2 and B=1.
            subscriptions.values.flatten().forEach { eventClass ->
                eventTypeCounts[eventClass.simpleName] =
                    eventTypeCounts.getOrDefault(eventClass.simpleName, 0) + 1
            }
            put("eventTypeDistribution", JSONObject().apply {
                eventTypeCounts.forEach { (eventTypeName, count) ->
                    put(eventTypeName, count)
                }
            })

            put("stickyEventTypes", JSONArray().apply {
                stickyEvents.keys.forEach { eventClass ->
                    put(eventClass.simpleName)
                }
            })
        }
    }

    /**
     * Initializes the event messenger component, replacing the executor if it has been shut down.
     *
     * @return ComponentInitStatus indicating successful initialization or failure
     */
    override fun init(): ComponentInitStatus {
        return try {
            // A messenger whose executor was shut down outside teardown gets a new one here, so
            // init can be called again to revive delivery.
            ensureExecutorReady()

            SdkLogger.Unified.d(TAG) {
                "EventMessenger initialized successfully with executor: ${currentExecutor.javaClass.simpleName}"
            }
            ComponentInitStatus.Success(componentName())

        } catch (exception: Exception) {
            SdkLogger.Unified.e(TAG, exception) { "EventMessenger initialization failed with exception" }
            ComponentInitStatus.Failure(
                componentName(),
                "Initialization failed with exception: ${exception.message}"
            )
        }
    }

    /**
     * Tears down the event messenger and releases all associated resources.
     *
     * This method performs cleanup:
     * - Clears all subscriptions (allowing garbage collection)
     * - Clears all sticky events
     * - Shuts down the current executor if it is still running
     * - Resets static instance for clean restart
     */
    override fun tearDown() {
        // This uses the same lock as the slow path of create, so a concurrent create either sees
        // the old instance or builds a fresh one after this block. isTornDown is set before
        // anything is cleared so that publish and submitSafely on other threads stop queueing
        // work.
        synchronized(staticLock) {
            // Set teardown flag first to stop new task submissions
            isTornDown = true

            // Clear all data structures for garbage collection
            subscriptions.clear()
            stickyEvents.clear()

            // A custom executor passed to create is shut down here too, not only the shared one.
            if (!currentExecutor.isShutdown) {
                shutdownExecutorSafely(currentExecutor)
            }

            // Reset static instance for clean restart capability
            sharedExecutor = null
            // isTornDown is never reset, so this object stays unusable. The next create builds a
            // new messenger with a new shared executor.
            instance = null
            SdkLogger.Unified.d(TAG) { "Event messenger state cleared" }
        }
    }


    /**
     * Publishes an event to all registered subscribers.
     *
     * This method implements the core event publishing functionality with:
     * - Sticky event storage for late subscribers
     * - Asynchronous delivery on the delivery executor
     * - Error resilient delivery (continues even if executor fails)
     * - Logging for observability
     *
     * @param event The event to publish to all compatible subscribers
     */
    override fun publish(event: SdkEvent) {
        // All of publish runs inside this block, including the teardown check and sticky storage.
        SFMCSdk.requestSdk { sdk ->
            // Check teardown state to prevent operations after cleanup
            if (isTornDown) {
                SdkLogger.Unified.w(TAG) {
                    "Cannot publish event ${event.eventType}: EventMessenger has been torn down"
                }
                return@requestSdk
            }

            SdkLogger.Unified.d(TAG) {
                "Publishing event: ${event.eventType} (sticky=${event.sticky}, id=${event.eventId})"
            }

            // Store sticky events for late subscribers
            if (event.sticky) {
                // The key is the exact runtime class, so a newer sticky event replaces the older
                // one of the same class. A subclass gets its own entry, and a parent-class
                // subscriber is handed every stored subclass event.
                stickyEvents[event.javaClass] = event
                SdkLogger.Unified.d(TAG) { "Stored sticky event: ${event.eventType}" }
            }

            // Schedule event delivery to subscribers asynchronously
            submitSafely({ deliverEventToSubscribers(event) }) {
                "Event delivery for ${event.eventType}"
            }
        }
    }

    /**
     * Delivers an event to all matching subscribers.
     *
     * This method handles the actual event delivery logic, including:
     * - Event type matching using class hierarchy
     * - Invoking callbacks with error isolation (one callback failure doesn't affect others)
     * - Memory management for dead WeakReferences
     *
     * @param event The event to deliver
     */
    private fun deliverEventToSubscribers(event: SdkEvent) {
        // This runs on the delivery thread, not the thread that published.
        val eventClass = event.javaClass
        var successfulDeliveries = 0

        // Collect dead references without using Iterator.remove()
        val deadReferences = mutableListOf<WeakReference<EventCallback<*>?>>()

        // Iterate through subscriptions and deliver to matching callbacks
        subscriptions.forEach { (reference, subscribedEventTypes) ->
            val callback = reference.get()

            // A cleared reference cannot be removed while the map is being traversed by forEach,
            // so it is collected and removed afterwards.
            if (callback == null) {
                // Mark dead references for removal (will be handled after iteration)
                deadReferences.add(reference)
            } else if (isEventMatch(eventClass, subscribedEventTypes)) {
                // Each matching callback runs as its own task. Because there is one thread, a slow
                // callback still delays the ones after it; only exceptions are isolated.
                submitSafely({
                    @Suppress("UNCHECKED_CAST")
                    val typedCallback = callback as EventCallback<SdkEvent>
                    safeInvokeCallback(typedCallback, event)
                }) {
                    "Callback execution for ${event.eventType}"
                }.also { submitted ->
                    if (submitted) {
                        // This counts queued callback tasks, not callbacks that finished.
                        successfulDeliveries++
                    }
                }
            }
        }

        // Clean up dead references after iteration is complete
        deadReferences.forEach { deadRef ->
            subscriptions.remove(deadRef)
        }

        if (deadReferences.isNotEmpty()) {
            SdkLogger.Unified.d(TAG) { "removed ${deadReferences.size} GC callbacks during delivery" }
        }

        SdkLogger.Unified.d(TAG) {
            "Delivered event ${event.eventType} to $successfulDeliveries active subscribers"
        }
    }

    /**
     * Safely invokes a callback with error isolation.
     *
     * This method ensures that:
     * - Exceptions in callbacks don't crash the event delivery system
     * - Errors are logged for debugging
     *
     * @param callback The callback to invoke
     * @param event The event to pass to the callback
     */
    private fun safeInvokeCallback(callback: EventCallback<*>, event: SdkEvent) {
        // Only Exception is caught. An Error thrown by a callback escapes into the discarded
        // Future of its task.
        try {
            @Suppress("UNCHECKED_CAST")
            (callback as EventCallback<SdkEvent>).onEventPublished(event)
        } catch (exception: Exception) {
            SdkLogger.Unified.e(TAG, exception) {
                "Exception in event callback for ${event.eventType}. Check your callback " +
                    "${callback.javaClass.simpleName} implementation for errors."
            }
        }
    }

    /**
     * Checks if an event class matches any of the subscribed event types.
     *
     * This method implements class hierarchy matching, allowing a subscription to
     * a parent class to receive events of child classes.
     *
     * @param eventClass The class of the event to check
     * @param subscribedEventTypes Set of event classes the callback is subscribed to
     * @return true if the event matches any subscribed type
     */
    private fun isEventMatch(
        eventClass: Class<*>,
        subscribedEventTypes: Set<Class<out SdkEvent>>
    ): Boolean = subscribedEventTypes.any { it.isAssignableFrom(eventClass) }

    /**
     * Delivers sticky events to a newly subscribed callback.
     *
     * This method provides the sticky events feature, ensuring late subscribers
     * receive events they might have missed.
     *
     * @param callback The newly subscribed callback
     * @param subscribedEventTypes The event types the callback is subscribed to
     */
    private fun deliverStickyEventsToCallback(
        callback: EventCallback<*>,
        subscribedEventTypes: Set<Class<out SdkEvent>>
    ) {
        var deliveredCount = 0

        // Check each sticky event to see if it matches the subscription
        stickyEvents.values.forEach { stickyEvent ->
            if (isEventMatch(stickyEvent.javaClass, subscribedEventTypes)) {
                submitSafely({
                    @Suppress("UNCHECKED_CAST")
                    val typedCallback = callback as EventCallback<SdkEvent>
                    safeInvokeCallback(typedCallback, stickyEvent)
                }) {
                    "Sticky callback for ${stickyEvent.eventType}"
                }.also { submitted ->
                    if (submitted) {
                        deliveredCount++
                    }
                }
            }
        }

        if (deliveredCount > 0) {
            SdkLogger.Unified.d(TAG) { "Delivered $deliveredCount sticky events to new subscriber" }
        }
    }

    /**
     * Safely submits a task to the current executor, recovering once from an unexpected shutdown.
     *
     * - Returns false without submitting once the messenger has been torn down
     * - Recreates the executor if it was shut down and retries the submission once
     *
     * @param task The runnable task to execute
     * @param operationName Provides the context text used in error logging
     * @return true if task was submitted successfully, false if failed
     */
    internal fun submitSafely(task: Runnable, operationName: () -> String): Boolean {
        // Check teardown state first to avoid unnecessary work
        if (isTornDown) {
            // After teardown nothing is queued, so callers get false and their counts stay at
            // zero.
            return false
        }

        return try {
            // The returned Future is discarded, so true means only that the task was queued, not
            // that it ran. Anything the task throws ends up in that Future and is not seen again.
            currentExecutor.submit(task)
            true
        } catch (exception: RejectedExecutionException) {
            // Handle RejectedExecutionException specifically - this indicates executor shutdown
            recoverExecutorIfShutdown(exception, operationName)
            // Retry the submission once
            try {
                // This reads currentExecutor again, which recovery may have just replaced. After
                // teardown no replacement is made, so this retry is rejected and the method
                // returns false.
                currentExecutor.submit(task)
                true
            } catch (retryException: Exception) {
                SdkLogger.Unified.w(TAG, retryException) { "${operationName()}: Failed after executor recovery" }
                false
            }
        } catch (exception: Exception) {
            // Handle any other unexpected exceptions during submission
            SdkLogger.Unified.w(TAG, exception) { "${operationName()}: Unexpected error" }
            false
        }
    }

    /**
     * Recovers from executor shutdown by creating a new one if needed.
     *
     * This method detects when the executor has been shut down unexpectedly and
     * creates a fresh instance to maintain functionality.
     *
     * @param exception The RejectedExecutionException that triggered recovery
     * @param operationName Provides the context text used in logging
     */
    private fun recoverExecutorIfShutdown(
        exception: RejectedExecutionException,
        operationName: () -> String
    ) {
        synchronized(executorLock) {
            // Double-check pattern - another thread might have already recovered
            if (!currentExecutor.isShutdown || isTornDown) {
                return
            }

            SdkLogger.Unified.w(TAG, exception) {
                "${operationName()}: Executor RejectedExecutionException, retrying with new executor"
            }

            currentExecutor = createEventDeliveryExecutor()
            // The replacement also becomes the shared executor, so a later create after teardown
            // or a later recovery reuses it. Shared state is written under executorLock here but
            // under staticLock in getOrCreateSharedExecutor.
            sharedExecutor = currentExecutor
        }
    }

    /**
     * Ensures the executor is in a valid, ready state for event delivery.
     *
     * Shutdown executors are replaced before they cause failures.
     */
    private fun ensureExecutorReady() {
        // currentExecutor is volatile, so this unlocked check sees the latest replacement.
        if (!currentExecutor.isShutdown) {
            return // Executor is healthy, no action needed
        }

        synchronized(executorLock) {
            // Double-check under the lock - another thread might have replaced it
            if (currentExecutor.isShutdown) {
                currentExecutor = createEventDeliveryExecutor()
                sharedExecutor = currentExecutor
            }
        }
    }

    /**
     * Gets diagnostic information about the current subscriptions.
     *
     * Useful for debugging and monitoring the event messenger state.
     *
     * @return Subscription statistics
     */
    internal fun getSubscriptionInfo(): SubscriptionInfo {
        // The sizes are read at different moments, so a concurrent change can skew the counts
        // slightly. For example, 5 entries with 3 live callbacks report 2 dead references.
        val totalSubscriptions = subscriptions.size

        // Filter subscriptions with live callbacks
        val liveCallbacks = subscriptions.keys.filter { it.get() != null }.size

        val deadReferences = totalSubscriptions - liveCallbacks
        val stickyEventCount = stickyEvents.size

        return SubscriptionInfo(
            totalSubscriptions = totalSubscriptions,
            activeCallbacks = liveCallbacks,
            deadReferences = deadReferences,
            stickyEvents = stickyEventCount
        )
    }

    /**
     * Data class containing subscription diagnostic information.
     *
     * @property totalSubscriptions Total number of subscriptions (including dead references)
     * @property activeCallbacks Number of subscriptions with live callbacks
     * @property deadReferences Number of garbage collected callback references
     * @property stickyEvents Number of stored sticky events
     */
    data class SubscriptionInfo(
        val totalSubscriptions: Int,
        val activeCallbacks: Int,
        val deadReferences: Int,
        val stickyEvents: Int
    )

    /**
     * Removes subscriptions whose WeakReference callbacks have been garbage collected.
     */
    internal fun cleanupDeadWeakReferences() {
        /**
         * The dead keys are copied into a list first, so removal never runs during the filter
         * pass.
         */
        val deadReferences = subscriptions.keys.filter { it.get() == null }
        deadReferences.forEach { deadRef ->
            subscriptions.remove(deadRef)
        }

        if (deadReferences.isNotEmpty()) {
            SdkLogger.Unified.d(TAG) { "cleanup removed ${deadReferences.size} dead callback" }
        }
    }

    /**
     * Every subscribe call creates a new WeakReference key, and WeakReference compares by
     * identity, so subscribing the same callback twice stores two entries and each matching event
     * reaches it twice. The map holds the callback only weakly, so the caller must keep its own
     * strong reference or the subscription silently lapses.
     */
    override fun <T : SdkEvent> subscribe(
        callback: EventCallback<T>,
        eventClass: Class<T>
    ) {
        SdkLogger.Unified.d(TAG) { "Subscribing to event type: ${eventClass.simpleName}" }

        // Create WeakReference to avoid memory leaks
        val weakRef = WeakReference<EventCallback<*>?>(callback)

        // Store subscription as a set containing the single event class
        subscriptions[weakRef] = setOf(eventClass)

        // Deliver matching sticky events once the SDK is available
        submitSafely({
            // The task captures the callback strongly, so until it runs the callback cannot be
            // collected. Sticky events are handed over only once requestSdk runs this block, and
            // each one is then queued again as its own task.
            SFMCSdk.requestSdk { deliverStickyEventsToCallback(callback, setOf(eventClass)) }
        }) {
            "Sticky event delivery for ${eventClass.simpleName}"
        }
    }

    /**
     * Publishes multiple events by converting each to an SdkEvent.
     *
     * Events that cannot be converted are skipped.
     *
     * @param events Variable number of Event objects to publish
     */
    internal fun publishEvents(vararg events: Event) {
        // Events are published one by one in the given order, and any event whose toSdkEvent
        // returns null is skipped.
        events.asIterable().forEach { event ->
            event.toSdkEvent()?.let { sdkEvent ->
                publish(sdkEvent)
            }
        }
    }

    /**
     * Subscribes a callback to listen for specific event types.
     *
     * Unlike the single-event subscribe method, this allows subscribing to multiple
     * event types with one callback. The callback will receive all events that match
     * any of the specified types.
     *
     * @param callback The callback to invoke when subscribed events occur
     * @param eventClasses Variable number of event classes to subscribe to
     */
    override fun subscribe(
        callback: EventCallback<SdkEvent>,
        vararg eventClasses: Class<out SdkEvent>
    ) {
        // Duplicate classes collapse into one entry. With no classes the set is empty and the
        // callback matches nothing, though it stays stored until unsubscribed or collected.
        val eventTypesSet = eventClasses.toSet()

        SdkLogger.Unified.d(TAG) {
            "Multi-subscribing to ${eventTypesSet.size} event types: ${eventTypesSet.map { it.simpleName }}"
        }

        // Create WeakReference for the callback
        val weakRef = WeakReference<EventCallback<*>?>(callback)

        // Store subscription as a set of event classes
        subscriptions[weakRef] = eventTypesSet

        // Deliver matching sticky events once the SDK is available
        submitSafely({
            SFMCSdk.requestSdk { deliverStickyEventsToCallback(callback, eventTypesSet) }
        }) {
            "Sticky event delivery for ${eventTypesSet.map { it.simpleName }}"
        }
    }

    /**
     * Unsubscribes a callback from all event notifications.
     * 
     * The callback will be removed from all subscriptions and will no longer
     * receive any published events. Dead references found along the way are removed too.
     * 
     * @param callback The callback to remove from all subscriptions
     * @return true if the callback was found and removed, false otherwise
     */
    override fun unsubscribe(callback: EventCallback<*>): Boolean {
        var removed = false
        val iterator = subscriptions.keys.iterator()

        // The iterator of a ConcurrentHashMap key set supports remove and never throws on
        // concurrent changes. An entry added during the loop may or may not be visited.
        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            val existingCallback = weakRef.get()

            // The comparison is by identity, and the loop does not stop at the first hit, so every
            // duplicate entry for this callback is removed.
            if (existingCallback === callback) {
                iterator.remove()
                removed = true
            } else if (existingCallback == null) {
                // Cleared references are pruned on the way but do not make the result true.
                iterator.remove()
            }
        }

        SdkLogger.Unified.d(TAG) {
            "Unsubscribe callback:${callback.javaClass.simpleName} : ${if (removed) "removed" else "not found"}"
        }
        return removed
    }
}
