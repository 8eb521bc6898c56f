/*
 * Runs a single process-wide push module. init() stores the config and starts a background thread
 * that builds one PushFeature under SDK_LOCK, creates its storage, notification and push
 * components, and gathers their results into an initialization status. The isReady and
 * isInitializing flags, written under SDK_LOCK, drive the rest of the module. getInstance blocks
 * on the lock until the init thread wakes it, and initialization listeners are called once with
 * the status and then dropped. requestSdk handlers wait in a queue until both this module and
 * SFMCSdk are ready, and tearDown resets everything so init can run again.
 */
package com.salesforce.marketingcloud.pushfeature

import android.content.Context
import android.os.Looper
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationComponent
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager
import com.salesforce.marketingcloud.pushfeature.push.PushManager
import com.salesforce.marketingcloud.pushfeature.push.PushMessageManager
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * Owns the component list and the status of one initialization run, and acts as a module the SDK
 * can report state for and run jobs on.
 */
class PushFeature private constructor(
    val config: PushFeatureConfig,
    private val context: Context,
    private val sdkComponents: SFMCSdkComponents
) : ModuleInterface {
    /**
     * Filled in creation order (notification component, then push manager if one was created), so
     * teardown can walk it backwards.
     */
    private val components = mutableListOf<PushFeatureModuleComponent>()
    private lateinit var notificationComponent: NotificationComponent
    internal lateinit var storageManager: PushStorageManager
    private var pushManager: PushManager? = null
    /**
     * Flips to true once and never back, so internalTearDown does its work only a single time per
     * instance.
     */
    private val isTornDown = AtomicBoolean(false)
    /**
     * Null until initialize finishes, and reset to null by internalTearDown.
     */
    private val initializationStatusRef = AtomicReference<PushFeatureInitializationStatus?>()

    /**
     * Throws unless the companion's isReady flag is set, so callers must wait for init, for
     * example through requestSdk.
     */
    val notificationManager: NotificationManager?
        get() {
            return if (isReady) {
                notificationComponent
            } else {
            throw IllegalStateException("PushFeature is not ready")
            null
        }
        }

    /**
     * Also throws when ready but PushManager.create returned null, since pushManager stays unset
     * in that case.
     */
    val pushMessageManager: PushMessageManager?
        get() = if (isReady) {
            pushManager ?: run {
                throw IllegalStateException("getPushMessageManager is not initialized")
                null
            }
        } else {
            throw IllegalStateException("PushFeature is not ready")
            null
        }

    val initializationStatus: PushFeatureInitializationStatus?
        get() = initializationStatusRef.get()

    /**
     * Builds a fresh JSON snapshot on every read, combining the companion flags, this instance's
     * teardown flag and one entry per component keyed by its name.
     */
    override val state: JSONObject
        get() {
            return JSONObject().apply {
                put("moduleName", "PUSH_FEATURE_MODULE".lowercase())
                put("version", "2.0.1")
                // Reports "UNKNOWN" before initialize has stored a status and again after teardown
                // clears it.
                put("initializationStatus", initializationStatusRef.get()?.toString() ?: "UNKNOWN")
                put("isReady", isReady)
                put("isInitializing", isInitializing)
                put("isTornDown", isTornDown.get())

                // Each component is wrapped in runCatching, so a component whose name or state
                // throws is logged and left out while the others are still written.
                components.forEach { component ->
                    runCatching {
                        val componentKey = component.componentName()
                        val componentState = component.componentState()
                        put(componentKey, componentState)
                    }.onFailure { exception ->
                        SdkLogger.Push.e(TAG, exception) { "Failed to create component state for ${component.componentName()}" }
                    }
                }
                storageManager.let { put("storageManager", "Initialized") }
                put("config", config.toString())
            }
        }

    fun isTornDown(): Boolean = isTornDown.get()

    /**
     * compareAndSet lets exactly one caller through, so repeated or concurrent teardowns don't
     * tear components down twice.
     */
    internal fun internalTearDown() {
        if (isTornDown.compareAndSet(false, true)) {
            SdkLogger.Push.d(TAG) { "Tearing down PushFeature" }

            // Runs in reverse creation order, so the push manager, which was built with the
            // notification component, is torn down before it; a failure in one component is logged
            // and the loop moves on.
            for (i in components.indices.reversed()) {
                kotlin.runCatching {
                    components[i].tearDown(false)
                }.onFailure { t ->
                    SdkLogger.Push.e(TAG, t) { "Error encountered tearing down component ${components[i].componentName()}" }
                }
            }

            // Emptying the list and nulling pushManager makes later state reads and jobs see no
            // components.
            components.clear()
            pushManager = null
            initializationStatusRef.set(null)
        }
    }

    /**
     * Answers scheduler jobs for this module; every path that can't do the work returns FAILURE
     * rather than throwing.
     */
    override fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushFeature is torn down, cannot perform job" }
            return JobResult.FAILURE
        }

        return try {
            SdkLogger.Push.d(TAG) { "Performing job: ${jobConfig.jobId}" }

            when (val jobId = jobConfig.jobId) {
                "PUSH_TOKEN_REFRESH" -> {
                    // With no push manager the job fails; otherwise the result of refreshToken is
                    // returned as is.
                    pushManager?.refreshToken() ?: run {
                        JobResult.FAILURE
                    }
                }

                else -> {
                    SdkLogger.Push.w(TAG) { "Unknown job : $jobId" }
                    JobResult.FAILURE
                }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error performing job: ${jobConfig.jobId}" }
            JobResult.FAILURE
        }
    }

    // === Initialization ===

    private fun initialize(): PushFeatureInitializationStatus {
        // A torn-down instance returns a failing status without touching components and without
        // storing it in initializationStatusRef.
        if (isTornDown.get()) {
            return PushFeatureInitializationStatus.builder().apply {
                unrecoverableException(IllegalStateException("PushFeature is torn down"))
            }.build()
        }

        return try {
            SdkLogger.Push.d(TAG) { "Initializing PushFeature components" }

            val statusBuilder = PushFeatureInitializationStatus.builder()
            // Storage is created first because both later components receive it in their
            // factories.
            storageManager = PushStorageManager.create(sdkComponents)
            SdkLogger.Push.d(TAG) { "PushStorageManager initialized" }
            statusBuilder.addInitializedComponent(PushStorageManager::class.java.simpleName)

            notificationComponent = NotificationComponent.create(context, config, sdkComponents, storageManager).also {
                components.add(it)
            }

            // The create call can yield null, in which case no push manager is added and the
            // module runs with notifications only.
            pushManager = PushManager.create(context, config, sdkComponents, storageManager, notificationComponent)?.also {
                components.add(it)
            }

            // init runs only after every component exists, in list order; an exception from any of
            // them skips the remaining ones and goes to the catch below.
            components.forEach { component ->
                SdkLogger.Push.d(TAG) { "init called for ${component.componentName()}" }
                component.init(statusBuilder)
                statusBuilder.addInitializedComponent(component.componentName())
            }

            statusBuilder.build().also {
                initializationStatusRef.set(it)
                SdkLogger.Push.d(TAG) { "PushFeature components initialized successfully" }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Failed to initialize PushFeature components" }
            PushFeatureInitializationStatus.builder().apply {
                unrecoverableException(e)
            }.build().also {
                initializationStatusRef.set(it)
            }
        }
    }

    companion object {
        private const val TAG = "PushFeature"
        private const val INIT_CONFIG_PREFS = "PushFeaturePrefs"
        private const val INIT_CONFIG_KEY = "InitConfig"

        /**
         * Monitor for the ready and initializing flags and for instance; getInstance waits on it
         * and executeInit wakes the waiters.
         */
        private val SDK_LOCK = Any()

        @Volatile
        private lateinit var instance: PushFeature

        @Volatile
        private var isInitializing = false
        @Volatile
        private var isReady = false

        /**
         * Guarded by its own monitor; each listener is called at most once, when the init thread
         * finishes.
         */
        private val initializationListeners = mutableListOf<InitializationListener>()
        private val configRef = AtomicReference<PushFeatureConfig?>()

        /**
         * Pending requestSdk handlers, guarded by synchronizing on the list itself rather than on
         * SDK_LOCK.
         */
        private val SDK_INSTANCE_REQUESTS = ArrayList<WhenReadyHandler>()

        /**
         * While true, requestSdk enqueues handlers instead of delivering them; it starts true and
         * returns to true on each init and tearDown.
         */
        @Volatile
        private var queueSdkRequests = true

        // === Public API ===

        @JvmStatic
        fun init(
            context: Context,
            config: PushFeatureConfig,
            sdkComponents: SFMCSdkComponents,
            listener: InitializationListener? = null
        ) {
            // Returns at once, and the real work happens on a new thread.
            SdkLogger.Push.d(TAG) { "~~ PushFeature v2.0.1 init() ~~" }

            // Set before taking the lock, so even a call that turns out to be a duplicate records
            // its config.
            configRef.set(config)
            synchronized(SDK_LOCK) {
                // For a repeat call, a ready module hands the listener an empty built status right
                // away, while a listener passed during a running init is not registered.
                if (isReady || isInitializing) {
                    SdkLogger.Push.d(TAG) { "PushFeature is already ${if (isReady) "initialized" else "initializing"}" }

                    if (isReady && listener != null) {
                        PushFeatureInitializationStatus.builder().build().let { success ->
                            listener.complete(success)
                        }
                    }
                    return
                }

                SdkLogger.Push.d(TAG) { "Starting PushFeature initialization" }

                isReady = false
                isInitializing = true
                queueSdkRequests = true

                listener?.let { initializationListeners.add(it) }

                // The new thread enters SDK_LOCK in executeInit only after this synchronized block
                // exits.
                Thread {
                    runInitThread(context, config, sdkComponents)
                }.start()
            }
        }

        @JvmStatic
        fun getInstance(): PushFeature? {
            // Checked without the lock, so calling before init throws immediately instead of
            // blocking.
            if (!isInitializing && !isReady) {
                throw IllegalStateException("PushFeature#init must be called before calling PushFeature#getInstance")
                return null
            }

            synchronized(SDK_LOCK) {
                if (isReady) {
                    return instance
                }

                // Block until the init thread has finished
                while (!isReady && isInitializing) {
                    try {
                        (SDK_LOCK as Object).wait()
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag that wait() cleared before turning the
                        // interruption into an exception.
                        Thread.currentThread().interrupt()
                        throw IllegalStateException("Interrupted while waiting for PushFeature initialization")
                    }
                }

                return instance
            }
        }

        @JvmStatic
        fun isReady(): Boolean = isReady

        @JvmStatic
        fun isInitializing(): Boolean = isInitializing

        /**
         * Called when the SDK side becomes ready; it releases queued handlers only if this module
         * already finished initializing successfully.
         */
        fun notifyReady() {
            synchronized(SDK_LOCK) {
                if (isReady) {
                    queueSdkRequests = false
                    notifySdkRequesters(false)
                }
            }
        }

        @JvmStatic
        fun requestSdk(
            responseThread: Looper?,
            listener: WhenReadyListener
        ) {
            // execute hands the current instance to the listener and logs any exception, so one
            // failing listener doesn't stop the others in a delivery loop.
            val handler = object : WhenReadyHandler(responseThread, listener) {
                override fun execute(listener: WhenReadyListener) {
                    try {
                        listener.ready(instance)
                    } catch (t: Exception) {
                        SdkLogger.Push.e(TAG, t) { "Error occurred in " + listener.javaClass.name }
                    }
                }
            }

            // Checking the flag and enqueueing happen under the same monitor that
            // notifySdkRequesters drains under, so a request cannot land in the list just after it
            // was emptied.
            synchronized(SDK_INSTANCE_REQUESTS) {
                if (queueSdkRequests) {
                SDK_INSTANCE_REQUESTS.add(handler)
            } else {
                handler.deliverSdk()
            }
        }
        }

        @JvmStatic
        fun requestSdk(listener: WhenReadyListener) {
            requestSdk(null, listener)
        }

        /**
         * Only removes handlers still queued, matching by listener equality; handlers already
         * delivered are not affected.
         */
        @JvmStatic
        fun unregisterWhenReadyListener(listener: WhenReadyListener) {
        synchronized(SDK_INSTANCE_REQUESTS) {
            SDK_INSTANCE_REQUESTS.removeAll { handler -> handler.listener == listener }
        }
        }

        @JvmStatic
        internal fun tearDown() {
            synchronized(SDK_LOCK) {
                if (::instance.isInitialized) {
                    instance.internalTearDown()
                }
                isReady = false
                isInitializing = false
                configRef.set(null)
                synchronized(initializationListeners) {
                    initializationListeners.clear()
                }
                synchronized(SDK_INSTANCE_REQUESTS) {
                    SDK_INSTANCE_REQUESTS.clear()
                }
                queueSdkRequests = true
            }
        }

    // === Internal Helpers ===

        @JvmStatic
        private fun executeInit(
            context: Context,
            config: PushFeatureConfig,
            sdkComponents: SFMCSdkComponents
        ) {
            // Runs on the init thread and holds SDK_LOCK throughout, so getInstance callers stay
            // blocked until the final notifyAll after this try.
            SdkLogger.Push.d(TAG) { "executeInit $config" }

            synchronized(SDK_LOCK) {
                try {
                    // Keeps the application context, so an activity passed to init is not held by
                    // the module.
                    instance = PushFeature(config, context.applicationContext, sdkComponents)

                    val status = instance.initialize()
                    SdkLogger.Push.d(TAG) { "PushFeature init finished with status: $status" }
                    // The module counts as ready only when the status reports itself usable, even
                    // if no exception was thrown.
                    isReady = status.isUsable

                    isInitializing = false

                    if (isReady) {
                        SdkLogger.Push.d(TAG) { "PushFeature is ready" }
                        // Requests stay queued until the SDK itself is ready
                        queueSdkRequests = SFMCSdk.initializationState != InitializationState.READY
                        // For example, if SFMCSdk's state is READY the flag is false and queued
                        // handlers are delivered now; for any other state they stay queued until
                        // notifyReady runs.
                        notifySdkRequesters(queueSdkRequests)
                        notifyInitializationListeners(status)
                    } else {
                        // On an unusable status the half-built instance is torn down, pending
                        // handlers are dropped undelivered, and listeners receive the failing
                        // status.
                        instance.internalTearDown()
                        SdkLogger.Push.e(TAG) { "PushFeature initialization failed" }
                        clearInstanceRequests()
                        notifyInitializationListeners(status)
                    }
                } catch (e: Exception) {
                    // An exception here, including one from the constructor, leaves both flags
                    // false, so a later init call can retry.
                    SdkLogger.Push.e(TAG, e) { "Error during PushFeature initialization" }
                    isReady = false
                    isInitializing = false
                    clearInstanceRequests()
                    notifyInitializationListeners(
                        PushFeatureInitializationStatus.builder().apply {
                            unrecoverableException(e)
                        }.build()
                    )
                }
                (SDK_LOCK as Object).notifyAll()
            }
        }

        /**
         * Drops queued handlers without calling them.
         */
        private fun clearInstanceRequests() {
            synchronized(SDK_INSTANCE_REQUESTS) {
                SDK_INSTANCE_REQUESTS.clear()
            }
        }

        /**
         * Calls each registered listener with the same status, logging any exception from a
         * listener, then clears the list so no listener is called twice.
         */
        private fun notifyInitializationListeners(status: PushFeatureInitializationStatus) {
            synchronized(initializationListeners) {
                initializationListeners.forEach { listener ->
                    try {
                        listener.complete(status)
                    } catch (t: Exception) {
                        SdkLogger.Push.e(TAG, t) { "Error in initialization listener" }
                    }
                }

                initializationListeners.clear()
            }
        }

        /**
         * Does nothing while requests should stay queued; otherwise it delivers every pending
         * handler once and empties the queue.
         */
        private fun notifySdkRequesters(queueRequests: Boolean) {
            synchronized(SDK_INSTANCE_REQUESTS) {
                if (!queueRequests) {
                    SdkLogger.Push.d(TAG) { "Delivering queued SDK requests to ${SDK_INSTANCE_REQUESTS.size} listeners" }
                    if (SDK_INSTANCE_REQUESTS.isNotEmpty()) {
                        SDK_INSTANCE_REQUESTS.forEach { it.deliverSdk() }
                        SDK_INSTANCE_REQUESTS.clear()
                    }
                }
            }
        }

        /**
         * Renames the thread for the length of the init so log lines can be traced to it, and the
         * finally block restores the old name even if executeInit throws.
         */
        private fun runInitThread(
            context: Context,
            config: PushFeatureConfig,
            components: SFMCSdkComponents
        ) {
            val currentThreadName = Thread.currentThread().name
            Thread.currentThread().name = "PushFeature_init"
            try {
                SdkLogger.Push.d(TAG) { "Starting init thread" }
                executeInit(context, config, components)
            } finally {
                Thread.currentThread().name = currentThreadName
                SdkLogger.Push.d(TAG) { "~~ PushFeature v2.0.1 init complete ~~" }
            }
        }
    }
}
