package p.haeg.adnetwork

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** Current sync Job (null if no sync was started) */
private var syncJob: Job? = null

/** Pending job used to wait for the next sync (periodic sync)*/
private var pendingJob: Job? = null

/**
 * Starts as SUCCESS so getStatus() reports success before the first loop has run; the loop changes
 * it to SUCCESS_PERIODIC after the first pass.
 */
private var status =
    SyncStatus.SUCCESS

/**
 * With replay = 0, a wake-up emitted while no collector is waiting is lost, so it only shortens a
 * wait that is already running.
 */
private val wakeUpChannel = MutableSharedFlow<Unit>(
    replay = 0,
)

/**
 * Starts the sync loop, cancelling a running one first:
 *  1) downloads the remote config, then the config services, and invokes the callback
 *  2) waits for the shortest configured interval (2 hours if none) or a wake-up, then repeats
 */
internal fun synchronizeConfigCoroutines(
    serviceCoroutineDispatcher: CoroutineDispatcher,
    callbackCoroutineDispatcher: CoroutineDispatcher,
    callback: ConfigCallback,
    remoteConfig: RemoteConfig,
    vararg configServices: ConfigService,
) {
    // Only one loop may run at a time; a second call replaces the first loop instead of running
    // beside it.
    cancelSync()
    syncJob = AppScopeProvider.defaultScope.launch(
        serviceCoroutineDispatcher + createExceptionHandler(
            callbackCoroutineDispatcher,
            callback
        )
    ) {
        while (isActive) {
            // sync the remote config first, then the services
            createTasks(this, arrayOf(remoteConfig), callback).joinAll()
            // Each joinAll finishes before the next step, so the services always download after
            // the remote config has been applied.
            createTasks(this, configServices, callback).joinAll()
            invokeCallback(
                callbackCoroutineDispatcher,
                callback,
                getStatus(),
                *configServices
            )

            // get the shortest interval
            var waitTime = getShortestInterval(configServices)
            // if none is configured, fall back to 2h
            if (waitTime <= 0L) waitTime = 7_200_000L

            // Set after the first callback, so every later pass reports SUCCESS_PERIODIC.
            setStatus(SyncStatus.SUCCESS_PERIODIC)

            // wait until the interval elapses or a wake-up is requested
            try {
                setPendingJob(launch {
                    // The wait ends normally either way: on timeout it yields null, on a wake-up
                    // it takes the first emitted Unit. Example: with intervals of 600000 and 0, it
                    // waits up to 600000 ms.
                    withTimeoutOrNull(waitTime) {
                        getWakeUpChannel().first()
                    }
                })
                getPendingJob()?.join()
            } catch (e: Exception) {
                // Catches errors raised while waiting so the loop goes on. A cancellation of
                // syncJob still ends the loop, because isActive becomes false.
                ErrorLogger.log(e)
            }
        }
    }
}

/**
 * Cancels the active sync (if any).
 */
fun cancelSync() {
    syncJob?.cancel()
}

fun getStatus() = status

/**
 * Emits from a separate coroutine so the caller never suspends, even when nobody is collecting.
 */
fun wakeUpConfigSync() {
    AppScopeProvider.defaultScope.launch {
        getWakeUpChannel().emit(Unit)
    }
}

/**
 * helper to find the shortest positive update interval among the enabled services.
 */
private fun getShortestInterval(configServiceList: Array<out ConfigService>): Long {
    val intervals = configServiceList
        .mapNotNull {
            val interval = it.getUpdateIntervalMillis()
            // Disabled services and intervals of zero or less are ignored, so they can never make
            // the wait zero or shorter.
            if (it.isEnabled() && interval > 0L) interval else null
        }
    // if none configured, return 0 (caller is responsible for the fallback)
    return intervals.minOrNull() ?: 0L
}


/**
 * Starts a download task for every enabled config source.
 */
private suspend fun createTasks(
    coroutineScope: CoroutineScope,
    configServiceList: Array<out ConfigService>,
    callback: ConfigCallback
): List<Deferred<Unit>> {
    val tasks = ArrayList<Deferred<Unit>>()
    for (configSource in configServiceList) {
        if (!configSource.isEnabled()) continue
        val task = coroutineScope.async {
            val status = configSource.loadConfig(callback)
            if (status == SyncStatus.FAILURE_AND_STOP) {
                // Thrown inside async under a launch parent, this fails syncJob, and the exception
                // handler reports FAILURE_AND_STOP.
                throw ConfigDownloadException("Was not able to download ${configSource::class.java.simpleName} correctly")
            }
        }
        // Runs on success, failure and cancellation alike, so onTaskCompleted is called once for
        // each task that was started.
        task.invokeOnCompletion {
            configSource.onTaskCompleted()
        }
        tasks.add(task)
    }
    return tasks
}


/**
 * Resets the services' buffers and invokes the callback with the given status.
 */
internal fun invokeCallback(
    callbackCoroutineDispatcher: CoroutineDispatcher,
    callback: ConfigCallback,
    status: SyncStatus,
    vararg ahServices: ConfigService
) {
    ahServices.forEach {
        it.resetConfigBuffer()
    }
    AppScopeProvider.defaultScope.launch(callbackCoroutineDispatcher) { callback.onInitResult(status) }
}


fun createExceptionHandler(
    callbackCoroutineDispatcher: CoroutineDispatcher,
    callback: ConfigCallback
): CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    // Reached only for uncaught failures of syncJob. The failure callback passes no services, so
    // no buffers are reset.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorLogger.log(exception)
        invokeCallback(
            callbackCoroutineDispatcher,
            callback,
            status = SyncStatus.FAILURE_AND_STOP
        )
    }
}

// Getters
fun getPendingJob() = pendingJob

fun getWakeUpChannel() = wakeUpChannel

fun setStatus(newStatus: SyncStatus) {
    status = newStatus
}

fun setPendingJob(job: Job?) {
    pendingJob = job
}
