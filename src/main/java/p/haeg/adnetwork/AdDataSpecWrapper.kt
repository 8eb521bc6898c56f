/*
 * Searches an ad view for its AudioTrack by reflection, polling until one turns up or a time limit
 * passes, then mutes the track and reports to the caller. handleCallback starts a DynamicPoller
 * whose poll logic runs findAudioTrack on the view. The poller's callback sets the volume to zero
 * and then calls onResult(null), whether or not the mute threw. audioTrackHolder keeps the running
 * poller so that onCallbackReady can stop it. A negative audioTrackMD in the config turns the
 * search off, and the callback then gets its result at once.
 */
package p.haeg.adnetwork

import android.media.AudioTrack

import java.util.concurrent.TimeUnit

internal open class AdDataSpecWrapper(private val playerParams: PlayerParams) :
    PlayerConfigHolder(playerParams), AdCallbackHandler {

    /**
     * Holds the poller started by the latest handleCallback; it is null before any start and after
     * onCallbackReady.
     */
    private var audioTrackHolder: DynamicPoller<AudioTrack>? = null

    init {
        initPlayer()
    }

    override fun handleCallback(adView: Any?, adPlayerCallback: AdPlayerCallback) {
        if (adView != null && !isAudioTrackDisabled()) {
            adView.prepareView()

            // The timeout in config is in seconds and is turned into milliseconds, so 5 becomes
            // 5000; the initial delay is passed on unchanged.
            audioTrackHolder = DynamicPoller.start(
                config = PollerConfig(
                    initialDelayMS = config.audioTrackInitialDelay,
                    maxDurationMS = TimeUnit.SECONDS.toMillis(config.audioTrackTimeout),
                    delayMultiplier = config.audioTrackDelayMultiplayer,
                    coroutineScope = playerParams.coroutineScope,
                    pollerDispatcher = playerParams.playerExtractorDispatcher,
                    callbackDispatcher = playerParams.callbackDispatcher,
                    sharedPrefKeyForStats = playerParams.sharedPrefKeyForStats,
                    description = playerParams.sharedPrefKeyForStats
                ),
                pollLogic = { adView.findAudioTrack() },
                pollCallback = { audioTrack ->
                    onAudioTrackSet(audioTrack)
                    try {
                        // The callback value is nullable, so when no track was found the ?. call
                        // skips the mute.
                        audioTrack?.setVolume(0F)
                    } catch (e: Throwable) {
                        ErrorLogger.logException(e)
                    } finally {
                        // The finally block makes the caller get its result even when setVolume
                        // throws.
                        adPlayerCallback.onResult(null)
                    }
                }
            )
        } else {
            // With no view, or with the search turned off, the caller is answered at once and no
            // poller starts.
            adPlayerCallback.onResult(null)
        }
    }

    fun Any.prepareView() {
        if (playerParams.reflectionId == ReflectionId.ADCOLONY_BANNER_WEBVIEW) {
            // No preparation is currently performed.
        }
    }

    /**
     * The same audioTrackMD value is handed to findFirstOf and findDeepOf in findAudioTrack.
     */
    protected fun isAudioTrackDisabled(): Boolean = (config.audioTrackMD < 0)

    private fun <T: Any>onAudioTrackSet(audioTrack: T?) {
    }

    /**
     * The AppLovin JSON audio-track id uses the first-match search; every other id uses findDeepOf
     * and also passes config.deepSearch.
     */
    private fun Any.findAudioTrack(): AudioTrack? =
        if (playerParams.reflectionId == ReflectionId.APPLOVIN_REWARDED_JSON_AUDIO_TRACK) {
            findFirstOf(playerParams.reflectionId, AudioTrack::class.java, this, config.audioTrackMD)
        } else {
            findDeepOf(
                playerParams.reflectionId,
                AudioTrack::class.java,
                this,
                config.audioTrackMD,
                config.deepSearch
            )
        }

    /**
     * Stops any running poller and clears the reference, so a later handleCallback starts a new
     * one; with no poller this does nothing.
     */
    override fun onCallbackReady() {
        audioTrackHolder?.stop()
        audioTrackHolder = null
    }
}
