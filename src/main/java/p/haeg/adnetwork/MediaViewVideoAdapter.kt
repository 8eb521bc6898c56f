/*
 * Finds a MediaViewVideoRenderer inside an ad object asynchronously, but only when that class is
 * on the classpath. It mutes the renderer and reports whether it was already silent, along with
 * its duration.
 */
package p.haeg.adnetwork

import com.facebook.ads.MediaViewVideoRenderer

internal class MediaViewVideoAdapter(playerParams: PlayerParams) : PlayerExtractor(playerParams),
    AdCallbackHandler {

    override fun onCallbackReady() {
        release()
    }

    init {
        initPlayer()
    }

    override fun handleCallback(adObject: Any?,playbackCallback: PlaybackCallback) {
        adObject?.let {
            if (AdUtils.isClassAvailable("com.facebook.ads.MediaViewVideoRenderer")) {
                extractAsync(MediaViewVideoRenderer::class.java, adObject) { aObject: MediaViewVideoRenderer? ->
                    aObject?.let { player ->
                        processRenderer(player, playbackCallback)
                    }
                }
            }
        }
    }

    private fun processRenderer(player: MediaViewVideoRenderer, playbackCallback: PlaybackCallback) {
        reportState(playbackCallback, muteRenderer(player), player.duration)
    }

    private fun muteRenderer(player: MediaViewVideoRenderer): PlaybackState {
        // For example, volume 0.5 is set to 0 and reported as UnMuted, meaning it was audible
        // before, while volume 0 stays untouched and is reported as Muted.
        return if (player.volume == 0f) {
            PlaybackState.Muted
        } else {
            player.setVolume(0f)
            PlaybackState.UnMuted
        }
    }

    private fun reportState(playbackCallback: PlaybackCallback, playbackState: PlaybackState, duration: Long) {
        // isAudioMuted is true in both cases because muteRenderer always leaves the volume at 0.
        playbackCallback.onPlaybackInfo(PlayerInfo(state = playbackState, isAudioMuted = true, duration = duration))
    }

}
