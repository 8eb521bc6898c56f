/*
 * Calls blockFunction with the newest player data once the ad has been reported blocked. Event bus
 * callbacks write player data and block reasons into two state flows. Their combination is
 * collected in the player's coroutine scope and re-evaluated on every change, so both orders
 * trigger the call: data followed by a block, and a block followed by new data. dispose stops the
 * collection and unregisters the listeners.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PlayerBlockEventCollector(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit // blocking depends on the sdk; receives the latest player data
) {

    private var collectJob: Job? = null
    private val listeners: MutableList<EventBusParams<*>> = ArrayList()
    private val playerDataFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
    private val blockedReasonsFlow: MutableStateFlow<Array<AdBlockReason>?> = MutableStateFlow(null)

    init {
        registerListeners()
        initFlowCollector()
    }

    private fun registerListeners() {
        listeners.apply {
            add(EventBusParams(EventType.ON_AD_PLAYER_DATA_READY, this@PlayerBlockEventCollector::onPlayerDataReady))
            add(EventBusParams(EventType.ON_AD_BLOCKED, this@PlayerBlockEventCollector::onAdBlocked))
            // Registers the same list that dispose later unregisters.
            eventBus.registerAll(this)
        }
    }

    private fun initFlowCollector() {
        collectJob = combine(
            playerDataFlow,
            blockedReasonsFlow
        ) { playerData: Any?, blockReasons: Array<AdBlockReason>? ->
            if (blockReasons.isNullOrEmpty().not()) blockFunction.invoke(playerData)
            blockReasons
        }.launchIn(playerParams.coroutineScope())
    }

    fun dispose() {
        collectJob?.cancel()
        collectJob = null
        eventBus.unregisterAll(listeners)
        listeners.clear()
    }

    private fun onPlayerDataReady(playerData: Any?) {
        playerDataFlow.value = playerData
    }

    private fun onAdBlocked(adBlockReason: Array<AdBlockReason>) {
        blockedReasonsFlow.value = adBlockReason
    }

}
