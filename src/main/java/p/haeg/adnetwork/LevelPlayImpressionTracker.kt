package p.haeg.adnetwork

import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

class LevelPlayImpressionTracker private constructor(scope: CoroutineScope?){

    init {
        // When the scope's Job completes, all listeners are removed, including those from other
        // instances, because the queue is shared. A scope without a Job never clears.
        scope?.coroutineContext?.get(Job)?.invokeOnCompletion {
            clearListeners()
        }
    }

    /**
     * Registers a listener to track impression revenue data from LevelPlay.
     *
     * @param eventBus The event bus to post events to.
     */
    private fun registerImpressionListener(eventBus: EventBus?): Boolean? {
        return runSafely {
            val listener = LevelPlayImpressionDataListener { impressionData ->
                extractRevenue(impressionData, eventBus)
            }
            LevelPlay.addImpressionDataListener(listener)
            // The listener is queued only after LevelPlay accepts it, so clearListeners only
            // removes listeners that were added.
            listeners.add(listener)
        }
    }

    /**
     * Extracts currency, revenue, precision and lifetime revenue from the provided
     * [LevelPlayImpressionData] and posts them to [eventBus].
     *
     * The extraction is skipped when either:
     * - [impressionData] or its data is `null`, or
     * - `SdkSettings.getRevenueSource()` is not `null`
     */
    private fun extractRevenue(impressionData: LevelPlayImpressionData?, eventBus: EventBus?): Any? {
        return runSafely {
            // Any configured revenue source turns off LevelPlay revenue extraction entirely.
            if (SdkSettings.getRevenueSource() != null) return@runSafely
            val data = impressionData?.allData ?: return@runSafely
            val jsonObject = JSONObject().apply {
                // Currency defaults to USD when it is missing. Missing revenue fields become NaN
                // from optDouble, and a missing precision becomes an empty string.
                put("currency", data.optString("currency", "USD"))
                put("revenue", data.optDouble("revenue"))
                put("precision", data.optString("precision"))
                put("lifetimeRevenue", data.optDouble("lifetimeRevenue"))
            }
            eventBus?.post(EventType.ON_REVENUE_EXTRACTED, jsonObject)
        }
    }

    /**
     * A companion object that keeps a static queue of registered impression listeners
     * so they can be removed from LevelPlay later.
     */
    companion object {

        /**
         * Static and shared across trackers, so every startTracking call adds another listener
         * until a scope completion clears them all.
         */
        private val listeners: ConcurrentLinkedQueue<LevelPlayImpressionDataListener> by lazy { ConcurrentLinkedQueue() }

        /**
         * Removes all registered impression listeners from LevelPlay and clears the internal queue.
         */
        private fun clearListeners() {
            // The lock makes concurrent clears run one at a time. Additions are not locked, so a
            // listener added during a clear may be dropped from the queue without being removed
            // from LevelPlay.
            synchronized(this) {
                runSafely {
                    listeners.forEach { listener ->
                        LevelPlay.removeImpressionDataListener(listener)
                    }
                    listeners.clear()
                }
            }
        }

        fun startTracking(scope: CoroutineScope?, eventBus: EventBus?) {
            // A new instance is created on every call, and each one ties clearing to its own
            // scope.
            LevelPlayImpressionTracker(scope).registerImpressionListener(eventBus)
        }

    }


}
