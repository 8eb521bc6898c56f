/*
 * Holds back a revenue JSON until a created signal has also arrived, then posts it on the event
 * bus as ON_REVENUE_EXTRACTED. Listening starts from init in the given scope, so a null scope
 * means nothing is ever posted. stopListening cancels the loop and drops the scope and the bus.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class AdNetworkAndRevenueSyncer(coroutineScope: CoroutineScope?, eventBus: EventBus?) {

    private var coroutineScope: CoroutineScope? = coroutineScope
    private var eventBus: EventBus? = eventBus

    private var syncJob: Job? = null

    /**
     * One replayed value with DROP_OLDEST keeps only the latest emission and lets tryEmit succeed
     * without suspending, even before the loop subscribes.
     */
    private val createdFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val revenueFlow =
        MutableSharedFlow<JSONObject>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        startListening()
    }

    fun stopListening() {
        syncJob?.cancel()
        syncJob = null
        eventBus = null
        coroutineScope = null
    }

    private fun startListening() {
        syncJob = coroutineScope?.launch {
            while (isActive) {
                // The combine is rebuilt each loop and the replay caches are cleared after each
                // match, so every post needs fresh emissions on both flows since the last match.
                val combinedFlow = createdFlow.combine(revenueFlow) { _, revenue ->
                    revenue
                }

                // Suspends until both flows hold a value; for example, emitRevenue(A),
                // emitRevenue(B), emitCreated(true) posts B.
                val revenue = combinedFlow.first()
                createdFlow.resetReplayCache()
                revenueFlow.resetReplayCache()

                // Stops here if the job was cancelled while waiting, so nothing is posted after
                // stopListening.
                ensureActive()

                eventBus?.post(EventType.ON_REVENUE_EXTRACTED, revenue)
            }
        }
    }

    fun emitCreated(value: Boolean) {
        createdFlow.tryEmit(value)
    }

    fun emitRevenue(revenue: JSONObject) {
        revenueFlow.tryEmit(revenue)
    }

}
