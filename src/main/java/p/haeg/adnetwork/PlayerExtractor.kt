/*
 * Finds a player object of a requested class, starting from an Activity, a view tree or any other
 * object, and hands it to a callback. extract runs the search in a stored coroutine job. A found
 * player is delivered on the configured callback dispatcher. If nothing is found, it either starts
 * a DynamicPoller that retries the same lookup or reports null. Views are searched by class name
 * first, and reflection via ReflectionHelper is the fallback. release stops the poller and cancels
 * the job, so callbacks stop after it.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

abstract class PlayerExtractor(
    private val playerParams: PlayerParams
) : PlayerConfigHolder(playerParams) {

    private var job: Job? = null
    private var poller: DynamicPoller<*>? = null

    fun getPlayerParams(): PlayerParams = playerParams

    fun <T : Any> extract(
        clazz: Class<T>,
        startingObject: Any,
        callback: (T?) -> Unit
    ) {
        // The job is kept so that release can cancel the search, and the ensureActive checks
        // around the lookup stop work once that happens.
        job = playerParams.coroutineScope.launch {
            ensureActive()
            val player = extractPlayer(clazz, startingObject)
            ensureActive()
            checkExtractedPlayer(player, clazz)
            val isApplied = invokeCallbackIfNotNull(player, callback)
            if (!isApplied) {
                // Player not available yet: poll for it if configured, otherwise report null
                val params = playerParams.dynamicPollerParams
                if (params != null) {
                    startPolling(
                        this,
                        params,
                        clazz,
                        startingObject,
                        callback,
                    )
                } else {
                    // With no poller configured, a failed lookup is reported as a single null
                    // result.
                    invokeCallback(null, callback)
                }
            }
        }
    }

    private suspend fun <T : Any> invokeCallbackIfNotNull(result: T?, callback: (T?) -> Unit): Boolean {
        if (result!=null) {
            invokeCallback(result, callback)
            return true
        }
        return false
    }

    private suspend fun <T : Any> invokeCallback(result: T?, callback: (T?) -> Unit) {
        // Callbacks run on callbackDispatcher, and ensureActive there drops the result if release
        // cancelled the job while it was switching threads.
        withContext(playerParams.callbackDispatcher) {
            ensureActive()
            callback.invoke(result)
        }
    }

    fun <T : Any> findView(
        extract: Class<T>,
        fromObject: Any?,
    ): View? {
        return try {
            if (fromObject is Activity) {
                findActivityViewByClass(fromObject, arrayOf(extract.name))
            } else {
                findViewByClassName(fromObject as? ViewGroup, arrayOf(extract.name))
            }
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so that a cancelled search is not logged and
            // turned into a null view.
            if (e is CancellationException) throw e
            ErrorLogger.log(e)
            null
        }
    }

    /**
     * A view search applies only when the wanted class is a ViewGroup type and the start object is
     * an Activity or ViewGroup; everything else goes to reflection.
     */
    fun <T> isViewTarget(extract: Class<T>, fromObject: Any): Boolean {
        return ViewGroup::class.java.isAssignableFrom(extract) &&
                (fromObject is Activity || fromObject is ViewGroup)
    }

    fun <T : Any> extractWithParams(
        extract: Class<T>,
        fromObject: Any
    ): T? {
        return ReflectionHelper.extract(
            playerParams.reflectionId, extract, fromObject, config.md
        )
    }

    fun <T : Any> extractPlayer(
        extract: Class<T>,
        fromObject: Any,
    ): T? {
        return try {
            if (isViewTarget(extract, fromObject)) {
                // If no matching view is found in the tree, the same start object is tried through
                // reflection before giving up.
                findView(extract, fromObject) as? T ?: extractWithParams(
                    extract,
                    fromObject
                )
            } else {
                extractWithParams(extract, fromObject)
            }
        } catch (e: Exception) {
            // Lookup exceptions are logged and mapped to null, so extract then falls through to
            // polling or a null callback.
            ErrorLogger.log(e)
            null
        }
    }

    private fun <T : Any> checkExtractedPlayer(player: T?, extract: Class<T>) {
        if (player != null) {
            Unit
        }
    }

    private fun <T : Any> startPolling(
        scope: CoroutineScope,
        dynamicPollerParams: PollerConfig,
        extract: Class<T>,
        fromObject: Any,
        callback: (T?) -> Unit
    ) {
        scope.ensureActive()
        // The poller is stored so that release can stop it. Its results are passed to callback
        // directly, not through callbackDispatcher.
        poller = DynamicPoller.create(
            dynamicPollerParams,
            {
                // Once the extract coroutine is cancelled, the poller is stopped, and ensureActive
                // then aborts this attempt.
                if (!scope.isActive) {
                    poller?.stop()
                }
                scope.ensureActive()
                extractPlayer(extract, fromObject)
            },
            { player ->
                scope.ensureActive()
                callback.invoke(player)
            },
        )
    }

    fun release() {
        // The poller is stopped before the job is cancelled, so no further poll attempts start
        // while the coroutine shuts down.
        poller?.stop()
        poller = null
        job?.cancel()
        job = null
    }
}
