/*
 * Rewarded variant of the ExoPlayer adapter that looks for an Android MediaPlayer inside the ad
 * object, mutes it and reports its duration to the callback. If the player is already playing, the
 * report goes out at once. Otherwise a one-shot info listener waits for video rendering to start.
 * When no MediaPlayer is found, the ExoPlayer base handling runs instead.
 */
package p.haeg.adnetwork

import android.media.MediaPlayer

class MediaPlayerRewardedAdapter(
    config: ExoPlayerAdConfig?,
    playerParams: PlayerParams,
) :
    ExoPlayerAdapter(config, playerParams, ReflectionId.MYTARGET_REWARDED_JSON_EXOPLAYER) {

    init {
        initialize()
    }

    override fun handleCallback(adObject: Any?, callback: PlaybackCallback) {

        // While ads are disabled, the callback is never invoked.
        if (!AdsEnabledChecker.isAdsEnabled()) {
            return
        }

        //region MediaPlayer
        if (adObject == null) return

        resolveObjectOfType(MediaPlayer::class.java, adObject) { mediaPlayer: MediaPlayer? ->
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying) {
                    playWithCallback(mediaPlayer, callback, mediaPlayer.duration)
                } else {
                    // This replaces any info listener already on the player and removes itself
                    // after the first rendering-start event, so the callback fires once. Returning
                    // false leaves the event marked as unhandled.
                    mediaPlayer.setOnInfoListener { player, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            playWithCallback(player, callback, player.duration)
                            mediaPlayer.setOnInfoListener(null)
                        }
                        return@setOnInfoListener false
                    }
                }
                // Muting happens right away in both branches, so the player is silent even before
                // rendering starts; playWithCallback mutes it again.
                mute(mediaPlayer)
            } else super.handleCallback(adObject, callback)
        }
        //endregion MediaPlayer

    }

    override fun onCallbackReady() {
        completeCallback()
    }

    private fun playWithCallback(
        mediaPlayer: MediaPlayer,
        callback: PlaybackCallback,
        duration: Int
    ) {
        mute(mediaPlayer)
        reportVideoResult(callback, duration)
    }

    /**
     * setVolume can throw on a released player, so the exception is logged and not propagated.
     */
    private fun mute(mediaPlayer: MediaPlayer?) {
        try {
            mediaPlayer?.setVolume(0f, 0f)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }

    }

    /**
     * MediaPlayer duration is in milliseconds and is widened to Long, so 15000 becomes 15000L.
     */
    private fun reportVideoResult(callback: PlaybackCallback, duration: Int) {
        callback.onPlayerInfo(PlayerInfo(PlaybackState.Unknown, true, duration.toLong()))
    }

}
