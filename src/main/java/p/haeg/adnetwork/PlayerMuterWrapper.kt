/*
 * Reports an ad's player data once two inputs have both arrived, then releases itself. The data
 * params come from the ON_PARAMS_READY event, and the player info comes from the playerMuter
 * callback that mutePlayer registers after ON_AD_PLAYER_DATA_READY. Each input is stored in its
 * own MutableStateFlow, and collectDataFromFlows waits on both flows for the first non-null pair.
 * A blocked ad, a closed ad, a muted start, missing data or an uncaught error all lead to stop.
 * stop cancels the collector, notifies the muter and nulls the shared state, so any later event
 * finds nothing to act on.
 */
package p.haeg.adnetwork

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class PlayerMuterWrapper(
    private val coroutineScope: CoroutineScope,
    eventBus: EventBus?,
    private var playerMuter: AdCallbackHandler?,
) : AdActionController() {

    var eventBus: EventBus? = eventBus
        private set

    private var playerDataFlow: MutableStateFlow<AdDataParams?>? = MutableStateFlow(null)
    private var playerInfoFlow: MutableStateFlow<PlayerInfo?>? = MutableStateFlow(null)
    private var flowJob: Job? = null

    /**
     * This element is added to the collector's context in collectDataFromFlows, so an exception
     * escaping that coroutine is logged here and the wrapper is released instead of the exception
     * being left unhandled.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
            stop()
        }
    }

    override fun create(onDoneCallback: () -> Unit): AdActionController? {
        // Returning null means no controller is created. The base create runs only when the SDK is
        // enabled, ads are enabled and a muter exists.
        return if (SdkSettings.isDisabled || !AdsEnabledChecker.isAdsEnabled() || playerMuter == null) null
        else {
            super.create(onDoneCallback)
            this
        }
    }

    fun collectDataFromFlows() {
        // Both flows are nulled by releaseResources, so a call made after stop ends at once.
        if (playerInfoFlow == null || playerDataFlow == null) {
            stop()
            return
        }

        flowJob = coroutineScope.plus(exceptionHandler).launch {
            val infoFlow = playerInfoFlow ?: return@launch
            flowJob?.ensureActive()
            // Waits until both the params and the player info are available
            val first = playerDataFlow?.combine(infoFlow) { playerDataState1, playerInfoState2 ->
                flowJob?.ensureActive()
                // The pair is built only when both values are set. Together with filterNotNull and
                // first, the collector suspends until both have arrived, in either order, and then
                // stops collecting after one pair.
                return@combine if (playerDataState1 != null && playerInfoState2 != null)
                    playerDataState1 to playerInfoState2
                else null
            }?.filterNotNull()?.first()
            SafeRunner.runSafely {
                first?.let { (playerData, playerInfo) ->
                    // Set the video URL in playerData
                    if (isValidVideoUrl(playerInfo.videoUrl)) {
                        playerData.videoUrl = playerInfo.videoUrl
                    }
                    flowJob?.ensureActive()
                    sendReport(playerData)
                }
            }
        }
    }

    override fun fillEventsData() {
        eventsData.add(EventBusParams(EventType.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        eventsData.add(EventBusParams(EventType.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventBusParams(EventType.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventBusParams(EventType.ON_AD_CLOSED, ::onAdClosed))
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        stop()
    }

    private fun onAdClosed(any: Any?) {
        stop()
    }

    private fun onParamsReady(params: AdDataParams) {
        playerDataFlow?.value = params
    }


    /**
     * The generic onResult is not used here; the data goes straight to mutePlayer.
     */
    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        mutePlayer(data)
    }

    override fun releaseResources() {
        // The collector is cancelled first so it cannot send a report after the state below is
        // cleared. onCallbackReady is called while playerMuter is still set.
        flowJob?.cancel()
        flowJob = null
        playerMuter?.onCallbackReady()
        playerMuter = null
        playerDataFlow = null
        playerInfoFlow = null
        eventBus = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }

    private fun onPlayerDataReady(args: Any?) {
        performAction(args)
    }

    private fun mutePlayer(adDisplay: Any?) {
        if (adDisplay == null) {
            stop()
            return
        }

        // If the safe call yields null, for example because playerMuter has already been released,
        // the wrapper stops.
        playerMuter?.handleCallback(adDisplay, object : PlaybackCallback {
            override fun onPlayerInfo(playerInfo: PlayerInfo?) {
                if (playerInfo == null) {
                    stop()
                    return
                }
                // The duration is posted before the playback state is checked, so it goes out even
                // when the wrapper stops next.
                eventBus?.post(EventType.ON_PLAYER_DURATION_READY, playerInfo.duration)

                // Only a player that starts unmuted leads to a report; any other initial state
                // ends the wrapper.
                if (playerInfo.initialPlaybackState == PlaybackState.UnMuted) {
                    playerInfoFlow?.value = playerInfo
                    collectDataFromFlows()
                } else {
                    stop()
                }
            }
        }) ?: stop()
    }

    private fun isValidVideoUrl(videoUrl: String?): Boolean {
        return videoUrl?.let { url ->
            val scheme = Uri.parse(url).scheme
            scheme != null && scheme.isNotBlank() && scheme != "file"
        } ?: false

    }

    private fun sendReport(playerData: AdDataParams) {
        // The report runs on Main as a separate coroutine in coroutineScope rather than in
        // flowJob, and stop runs only after executeEndPoint returns.
        coroutineScope.launch(Dispatchers.Main) {
            EndPointUtils.executeEndPoint(EndPointRequest(playerData))
            stop()
        }
    }
}
