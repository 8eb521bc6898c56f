/*
 * While an activity is attached, polls for a TextureView surface listener that can be pulled out
 * of the activity by reflection, and posts what it finds on the event bus as player data. Polling
 * runs only when a dynamic poller config was given. startPolling stores the job, and stopPolling
 * stops it and drops it.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.TextureView
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import unnamed.TaskDispatchers
import unnamed.TaskScope

internal class PollerController(
    private var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails?,
    private val exoplayerMD: RefGenericConfigAdNetworksDetails?,
    private val coroutineScope: TaskScope,
    private val eventBus: EventBus
) {

    private var pollerJob: DynamicPoller<*>? = null

    // Lifecycle Tooling
    fun stopPolling() {
        pollerJob?.stop()
        pollerJob = null
    }

    fun startPolling(activity: Activity) {
        // The timing values come from the config, with timeoutMS used as the maximum duration. The
        // stats key includes the config's hash code.
        exoplayerDynamicPoller?.let { config ->
            pollerJob = DynamicPoller.start(
                config = PollerConfig(
                    initialDelayMS = config.initialDelayMS,
                    maxDurationMS = config.timeoutMS,
                    delayMultiplier = config.delayMultiplier,
                    coroutineScope = coroutineScope,
                    pollerDispatcher = TaskDispatchers.defaultDispatcher(),
                    callbackDispatcher = TaskDispatchers.defaultDispatcher(),
                    sharedPrefKeyForStats = "G_javaClass_${config.hashCode()}_exoplayer",
                    description = "Admob_GAM_Exoplayer"
                ),
                check = {
                    createSurfaceListener(activity)
                },
                onComplete = { data ->
                    data?.let {
                        // Only non-null results are posted, as ON_AD_PLAYER_DATA_READY.
                        eventBus.post(
                            EventType.ON_AD_PLAYER_DATA_READY,
                            it
                        )
                    }
                }
            )
        }
    }

    // Helpers
    private fun createSurfaceListener(activity: Activity?): Any? {
        return try {
            ReflectionHelper.extractObject(
                TextureView.SurfaceTextureListener::class.java,
                activity,
                exoplayerMD?.md
            )
        } catch (e: Exception) {
            // A failed extraction is logged and yields null, which the poller receives as its
            // check result.
            e.log()
            null
        }
    }

    // Observers
    fun onActivityAttached(activity: Activity?) {
        // A null activity starts nothing.
        activity?.let {
            startPolling(it)
        }
    }
}
