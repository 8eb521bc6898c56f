package p.haeg.adnetwork

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import unnamed.AppDispatchers

/**
 * Adapter for handling ExoPlayer-based players in the ad network context.
 * Manages ExoPlayer instance loading, playback monitoring, and state reporting.
 */
@Suppress("UNCHECKED_CAST")
internal open class ExoPlayerAdapter(
    config: ExoPlayerAdConfig?,
    playerParams: PlayerParams,
    private val additionalReflectionId: ReflectionId? = null,
) : PlayerExtractor(playerParams), AdCallbackHandler {
    /**
     * Kept as a nullable field; a null config makes loadPlayer return without starting the poller.
     */
    private val exoplayerConfig = config
    
    /**
     * Loads the ExoPlayer from the ad object and attaches a playback listener to it.
     */
    override fun handleCallback(param: Any?, playerCallback: PlaybackCallback) {
        // Nothing is attached unless ads are enabled and the ExoPlayer class is present at
        // runtime; a null param is also ignored.
        if (AdsEnabledChecker.isAdsEnabled()) {
            if (AdUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
                param?.let {
                    loadPlayer(it) {  playerVal ->
                        attachPlaybackListener(playerVal, playerCallback)
                    }
                }
            }
        }
    }
    
    /**
     * Callback handler interface release and clean any resources.
     */
    override fun onCallbackReady() {
        // The handler's resources are released as soon as the callback is ready.
        release()
    }
    
    /**
     * Runs the callback handler's initialization.
     */
    init {
        // Runs after the constructor properties above are assigned, so initialize sees the config
        // and reflection id.
        initialize()
    }


    fun loadPlayer(adObject: Any?, callback: (ExoPlayer) -> Unit) {
        // Returns silently when either the config or its dynamic poller settings are missing, so
        // the callback never fires.
        val exoplayerConfig = exoplayerConfig ?: return
        var exoplayerDynamicPoller = exoplayerConfig.exoplayerDynamicPoller ?: return
        DynamicPoller.start(
            PollerConfig(
                exoplayerDynamicPoller.initialDelayMS,
                exoplayerDynamicPoller.timeoutMS,
                delayMultiplier = exoplayerDynamicPoller.delayMultiplier,
                coroutineScope = playerParams.coroutineScope,
                dispatcher = AppDispatchers.dispatcher(),
                backgroundDispatcher = AppDispatchers.backgroundDispatcher(),
                sharedPrefKeyCache = playerParams.sharedPrefKeyForStats,
                sharedPrefKeySessionFlag = playerParams.sharedPrefKeyForStats,
            ),
            onInit = {
                val id = additionalReflectionId ?: playerParams.reflectionId
                ReflectionHelper.findObject(
                    id,
                    ExoPlayer::class.java,
                    adObject,
                    exoplayerConfig.reflectionConfig.md
                )
            },
            onPolled = callback
        )
    }

    /**
     * Attaches a playback listener to the ExoPlayer to monitor playback state changes.
     *
     * @param exoPlayer The ExoPlayer instance to attach the listener to
     * @param playerCallback Callback for player state changes
     */
    fun attachPlaybackListener(exoPlayer: ExoPlayer?, playerCallback: PlaybackCallback) {
        // A poll that found no player ends here without reporting anything.
        if (exoPlayer == null) return

        // A player that is already playing will not move to STATE_READY again, so its state is
        // reported at once instead of waiting for a listener.
        if (exoPlayer.isPlaying) {
            // If playing, report volume state immediately
            reportVolumeState(exoPlayer, playerCallback)
            return
        }

        // If not playing, add a listener for playback state changes
        if (AdUtils.isClassAvailable("com.google.android.exoplayer2.Player")) {
            // Any failure while adding the listener is logged and swallowed, so no state is
            // reported for this player.
            try {
                exoPlayer.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // When playback becomes ready (STATE_READY = 3)
                        if (playbackState == Player.STATE_READY) {
                            // Fires on every transition into STATE_READY, so the state can be
                            // reported more than once for one player.
                            reportVolumeState(exoPlayer, playerCallback)
                        }
                    }
                })
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    
    /**
     * Reports volume state to the provided callback.
     */
    fun reportVolumeState(
        exoPlayer: ExoPlayer,
        playerCallback: PlaybackCallback
    ) {
        val isMuted = muteForMeasurement(exoPlayer)
        // ExoPlayer returns C.TIME_UNSET when the duration is not yet known.
        val duration = exoPlayer.duration
        sendPlaybackState(playerCallback, isMuted, duration)        
    }
    /**
     * Centralized method to handle muting during measurement.
     */
    fun muteForMeasurement(exoPlayer: ExoPlayer): PlaybackState {
        val currentVolume = exoPlayer.volume
        // An exact zero volume is reported as Muted and left unchanged.
        return if (currentVolume == 0f) {
            PlaybackState.Muted
        } else {
            // Any non-zero volume is forced to zero, and the reported state is the one the player
            // had before muting.
            exoPlayer.volume = 0f // Force mute
            PlaybackState.UnMuted  // Report as unmuted
        }
    }
    
    /**
     * Sends the playback state to the callback.
     */
    fun sendPlaybackState(
        playerCallback: PlaybackCallback,
        playbackState: PlaybackState,
        duration: Long
    ) {
        playerCallback.onPlayerInfo(
            PlayerInfo(
                playbackState  = playbackState,
                isVisible = true,
                duration = duration
            )
        )
    }
}
