/*
 * Mutes an ExoPlayer passed in as an untyped object and reports its prior volume state to a
 * PlaybackCallback. handleCallback checks the object and the ExoPlayer class before casting, and
 * muteAndGetState silences the player. It then reports at once if the player is already playing,
 * or otherwise registers a PlayerReadyHandler to report later.
 */
package p.haeg.adnetwork

import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerVolumeTracker(playerParams: PlayerParams) : PlayerExtractor(playerParams), PlaybackTracker {

    init {
        setupTracking()
    }

    override fun handleCallback(any: Any?, callback: PlaybackCallback) {
        when {
            any == null -> return
            !isClassAvailable(CLASS_PATH) -> return
            else ->
                any.castTo<ExoPlayer?> {
                    this?.muteAndGetState(callback)
                }
        }
    }

    private fun ExoPlayer.muteAndGetState(callback: PlaybackCallback) {
        // The state is captured before muting, so the report reads UnMuted even though the player
        // is now silent.
        val initialState = muteIfNeeded()
        when {
            isPlaying -> sendState(callback, initialState, duration)
            // When the player is not yet playing, the report is left to a listener; the Player
            // class check guards the addListener call.
            isClassAvailable(CLASS_PLAYER) -> {
                try {
                    addListener(PlayerReadyHandler(this@ExoPlayerVolumeTracker, this, callback))
                } catch (e: Exception) {
                    e.logError()
                }
            }
        }
    }

    private fun ExoPlayer.muteIfNeeded(): PlaybackState = when {
        volume == 0f -> PlaybackState.Muted
        else -> {
            volume = 0f
            PlaybackState.UnMuted
        }
    }

    /**
     * In this file it is only reached while the player is playing, which is why isPlaying is fixed
     * to true.
     */
    private fun sendState(callback: PlaybackCallback, playbackState: PlaybackState, duration: Long) {
        callback.onPlayerInfo(
            PlayerInfo(
                playbackState,
                isPlaying = true,
                duration = duration
            )
        )
    }

    override fun onCallbackReady() = onAdPaused()

    companion object {
        private const val CLASS_PATH = "androidx.media3.exoplayer.ExoPlayer"
        private const val CLASS_PLAYER = "androidx.media3.common.Player"

    }

}
