package p.haeg.adnetwork

import kotlinx.coroutines.*
import java.util.concurrent.atomic.AtomicInteger

/**
 * A class that helps retry an action again and again until it succeeds or reaches a stopping point.
 * It tries the action, then waits a little bit before trying again.
 * If it succeeds, it stops right away. If it does not stop, it waits longer after every few tries.
 * It keeps track of how many times it tries.
 * The stopping point can be based on time,
 * if the action works,
 * or after a certain number of tries.
 * When it is done, it lets you know what happened.
 *
 * Timeout is based on the provided poller specification (maxDurationMS)
 *
 *  @param <T> The type of result returned by the action.
 *  @param params PollerConfig containing poller configuration
 */
internal class DynamicPoller<T> constructor(
    private val params: PollerConfig,
) {

    companion object {

        fun <T> create(
            dynamicPollerParams: PollerConfig,
            content: () -> T?,
            callback: (T?) -> Unit
        ): DynamicPoller<T> {
            return DynamicPoller<T>(dynamicPollerParams).start(content, callback)
        }
    }

    private val storageKey = params.sharedPrefKeyForStats?.let { "dynamic_poller_durations_" + it }
    private var durations: DynamicPollerStats? = null
    private var lastDuration: Long = params.initialDelayMS
    private val attemptCount = AtomicInteger(0)

    private var pollingJob: Job? = null
    private var watchdogJob: Job? = null

    fun recordResult(pollingDuration: Long) {
        // Negative durations mark failed polls and are never stored.
        if (pollingDuration < 0) return

        val key = storageKey ?: return
        if (key.isBlank()) return

        val currentDurations = durations ?: return
        currentDurations.addDuration(pollingDuration)

        val jsonString = currentDurations.toJSON().toString()
        SdkStorage.instance.putString(key, jsonString)
    }

    private fun computePollingDuration(): Long {
        val key = storageKey ?: return lastDuration
        if (key.isBlank()) return lastDuration

        val jsonString = SdkStorage.instance.getString(key, null)
        durations = DynamicPollerStats.parse(jsonString)

        // With no stored stats a fresh instance is created so recordResult has something to add
        // the first duration to.
        return durations?.getAverageDuration(lastDuration)
            ?: run {
                durations = DynamicPollerStats()
                lastDuration
            }
    }

    private fun nextDelay(
        currentDelay: Long,
        delayMultiplier: Int
    ): Long {
        attemptCount.incrementAndGet()
        var delay = currentDelay
        // Every delayMultiplier-th attempt doubles the delay; with multiplier 3 and start 200 ms
        // the waits go 200, 200, 400, 400, 400, 800.
        if (attemptCount.get() % delayMultiplier == 0) {
            // A zero delay would stay zero when doubled, so the attempt count is used as the new
            // delay instead.
            if (delay == 0L) return attemptCount.get().toLong()
            delay *= 2
        }
        return delay
    }

    private fun isMaxAttemptsReached(): Boolean {
        val attempts = attemptCount.get()
        // A maxIteration of zero or less never matches the range, so attempts are then unbounded
        // and only the timeout stops polling.
        return params.maxIteration in 1..attempts
    }

    private fun cancelWatchdog() {
        watchdogJob?.cancel()
        watchdogJob = null
    }

    fun stop() {
        pollingJob?.cancel()
        pollingJob = null
        cancelWatchdog()
    }

    private fun startWatchdog() {
        watchdogJob = params.coroutineScope.launch {
            // Fires 2 ms after the withTimeoutOrNull limit, so it only cancels the polling job if
            // the timeout did not end the loop itself.
            delay(params.maxDurationMS + 2)
            pollingJob?.cancel()
        }
    }

    fun start(content: () -> T?, callback: (T?) -> Unit): DynamicPoller<T> {
        pollingJob = params.coroutineScope.launch(params.pollerDispatcher) {
            // The stored average sets the first wait, capped 100 ms under maxDurationMS so at
            // least one content() call can run before the timeout.
            lastDuration = computePollingDuration().coerceAtMost(params.maxDurationMS - 100)
            val (result, duration) = measureDuration(content)
            // The callback runs inside this block so the duration is recorded only after the
            // callback returns.
            coroutineScope {
                if (params.pollerDispatcher == params.callbackDispatcher) {
                    deliverResult(result, duration, callback)
                } else {
                    withContext(params.callbackDispatcher) {
                        deliverResult(result, duration, callback)
                    }
                }
            }
            // Skips saving stats if stop() cancelled the job while the callback ran.
            ensureActive()
            recordResult(duration)
        }
        return this
    }

    private suspend fun measureDuration(content: () -> T?): Pair<T?, Long> {
        val startTime = System.currentTimeMillis()
        val result = startPollingWithTimeout(content)
        val endTime = System.currentTimeMillis()
        cancelWatchdog()

        // A failed or timed-out poll gives -1, which recordResult ignores, so only successful
        // durations feed the stored average.
        val pollingDuration = if (result != null) endTime - startTime else -1L

        return result to pollingDuration
    }

    private suspend fun startPollingWithTimeout(content: () -> T?): T? {

        return withTimeoutOrNull(params.maxDurationMS) {
            startWatchdog()
            // Returns at once if the job was cancelled before the first wait.
            if (!isActive) return@withTimeoutOrNull null

            delay(lastDuration)
            while (true) {
                content()?.let { result ->
                    return@withTimeoutOrNull result
                }
                lastDuration = nextDelay(lastDuration, params.delayMultiplier)
                if (isMaxAttemptsReached()) return@withTimeoutOrNull null
                if (!isActive) return@withTimeoutOrNull null
                delay(lastDuration)
            }
        }
    }

    private fun deliverResult(
        result: T?,
        duration: Long,
        callback: (T?) -> Unit
    ) {
        reportResult(result, duration)
        callback.invoke(result)
    }

    private fun <R> reportResult(result: R?, pollingDuration: Long) {
        if (result != null) {
            Unit
        }
    }

    fun waitHereToFinish(ignoreIfCalledFromUIThread: Boolean = true) {
        safeRunWithErrorHandling {
            if (AdUtils.isMainThread()) {
                // On the main thread this returns without waiting unless the caller asks for an
                // error.
                if (ignoreIfCalledFromUIThread) return@safeRunWithErrorHandling
                error("waitHereToFinish() cannot be called from main thread as it would block the UI and cause ANR. Use a background thread instead!")
            }
            // Blocks the calling thread until the polling job ends; returns at once if start()
            // never ran.
            runBlocking {
                val job = pollingJob ?: return@runBlocking
                job.join()
            }
        }
    }
}
