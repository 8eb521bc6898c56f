package p.haeg.adnetwork

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/**
 * Mutes the ad's ExoPlayer and reports its state once playback is, or becomes, ready.
 */
class ExoPlayerMuteHandler(playerParams: PlayerParams)
    : AdCallbackHandler, PlayerExtractor(playerParams) {

    init {
        register()
    }

    /**
     * Returns early when ads are disabled; a null module or an absent ExoPlayer class also leaves
     * the callback untouched.
     */
    override fun handleCallback(module: Any?, callback: PlaybackCallback) {
        if (!AdsEnabledChecker.isAdsEnabled()) {
            return
        }
        module?.takeIf { isClassAvailable("com.google.android.exoplayer2.ExoPlayer") }?.let {
            extractAsync(ExoPlayer::class.java, it) { player: ExoPlayer? ->
                player?.apply {
                    // Muting happens before the playing check, so audio is silenced even when the
                    // report waits for a listener.
                    val initialState = muteIfAudible()
                    if (isPlaying) {
                        deliverState(
                            callback = callback,
                            state = initialState,
                            duration = this.duration
                        )
                    } else if (isClassAvailable("com.google.android.exoplayer2.Player")) {
                        try {
                            addListener(object : Player.Listener {
                                override fun onPlaybackStateChanged(playbackState: Int) {
                                    super.onPlaybackStateChanged(playbackState)
                                    // Only STATE_READY reports; buffering, ended and idle
                                    // transitions are ignored.
                                    if (playbackState == Player.STATE_READY) {
                                        notifyState(callback, initialState)
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            catchError(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases once the callback has been served, ending this handler's registration.
     */
    override fun onCallbackReady() {
        release()
    }

    /**
     * Helper function to mute the player if it is currently audible.
     * @return [PlaybackState.Muted] if the player was already muted, otherwise [PlaybackState.UnMuted] after muting it.
     */
    private fun ExoPlayer.muteIfAudible(): PlaybackState {
        return if (this.volume == 0f) PlaybackState.Muted else {
            this.volume = 0f
            PlaybackState.UnMuted
        }
    }

    /**
     * Mutes the player and notifies the specified callback with the player's current state.
     * @param callback The PlaybackCallback instance to notify with the player's current state.
     */
    private fun ExoPlayer.notifyState(callback: PlaybackCallback, initialState: PlaybackState) {
        // The duration is read from the player at report time and may still be unknown for a
        // stream not yet prepared.
        muteIfAudible().apply {
            deliverState(
                callback = callback,
                state = if (initialState == PlaybackState.UnMuted) initialState else this,
                duration = this@notifyState.duration
            )
        }
    }

    /**
     * Notifies the provided [PlaybackCallback] instance with the current playback state and duration.
     *
     * @param callback the [PlaybackCallback] instance to notify with the current playback state and duration
     * @param state the current [PlaybackState] of the ExoPlayer instance
     * @param duration the current duration of the content being played back in milliseconds
     */
    private fun deliverState(callback: PlaybackCallback, state: PlaybackState, duration: Long) {
        callback.playbackState(PlayerInfo(state, true, duration))
    }

    companion object
}
