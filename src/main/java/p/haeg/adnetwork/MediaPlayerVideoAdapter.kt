/*
 * Pulls a MediaPlayer out of an ad object asynchronously, mutes it and reports a muted PlayerInfo
 * with its duration to the playback callback. The player is set up in init and released in
 * onCallbackReady. When no MediaPlayer is found, AdDataSpecWrapper handles the ad instead. A
 * player that is already playing is reported at once; otherwise the report waits for the first
 * video-rendering-start info event.
 */
package p.haeg.adnetwork

import android.media.MediaPlayer
import com.mibefen.sdk.engine.AdSdk

internal class MediaPlayerVideoAdapter(playerParams: PlayerParams) : PlayerExtractor(playerParams),
    AdCallbackHandler {

    override fun onCallbackReady() {
        release()
    }

    init {
        initPlayer()
    }

    override fun handleCallback(adObject: Any?,playbackCallback: PlaybackCallback) {
        // Nothing happens when ads are disabled or the ad object is null.
        if (isAdsEnabled()) {
            adObject?.let { el ->
                extractAsync(MediaPlayer::class.java, adObject){ mPlayer: MediaPlayer? ->
                    mPlayer?.let { player ->
                        playVideo(player, playbackCallback)
                    } ?: run {
                        AdDataSpecWrapper(playerParams).handleCallback(el,playbackCallback)
                    }
                }
            }
        }
    }

    private fun playVideo(player: MediaPlayer, playbackCallback: PlaybackCallback) {
        // Pangle players always wait for rendering start, even if they already report isPlaying.
        if (player.isPlaying && playerParams.networkSdk != AdSdk.PANGLE) {
            startPlayback(player, playbackCallback, player.duration)

        } else {
            player.setOnInfoListener { mediaPlayer, what, extra ->
                return@setOnInfoListener if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    startPlayback(mediaPlayer, playbackCallback, mediaPlayer.duration)
                    // The listener removes itself so later info events cannot report again;
                    // returning false leaves the event unconsumed.
                    player.setOnInfoListener(null)
                    return@setOnInfoListener false
                } else false
            }
        }
        // The player is muted right away as well, so audio stays silent while waiting for
        // rendering to start.
        muteVolume(player)
    }

    private fun startPlayback(player: MediaPlayer, playbackCallback: PlaybackCallback, duration: Int) {
        muteVolume(player)
        reportProgress(playbackCallback, duration)
    }

    private fun muteVolume(mediaPlayer: MediaPlayer?) {
        try {
            mediaPlayer?.setVolume(0f,0f)
        } catch (e: Exception) {
            e.logException()
        }
    }

    private fun reportProgress(playbackCallback: PlaybackCallback, duration: Int) {
        // The state is always Unknown and muted, whatever the earlier volume was.
        playbackCallback.onPlaybackInfo(PlayerInfo(state = PlaybackState.Unknown, isAudioMuted = true, duration = duration.toLong()))
    }
}
