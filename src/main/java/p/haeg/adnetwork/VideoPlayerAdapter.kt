/*
 * Reports the mute state of an ad's bundled ExoPlayer. Callbacks are registered at construction
 * and released once a callback is ready. When ads are enabled, the SimpleExoPlayer is extracted
 * from the ad view asynchronously. A playing player is checked at once; an idle one is checked
 * when it reaches the ready state. If the player class is missing or extraction finds nothing, a
 * spec-based wrapper built from uncacheable params handles the callback.
 */
package p.haeg.adnetwork

import com.mbridge.msdk.playercommon.exoplayer2.Player
import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer

class VideoPlayerAdapter(
    playerParams: PlayerParams
) : PlayerExtractor(playerParams), AdCallbackHandler {

    init {
        registerCallbacks()
    }

    override fun handleCallback(adView: Any?, callback: PlaybackCallback) {
        if (AdsEnabledChecker.isAdsEnabled()) {
            if (!AdUtils.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")) {
                AdDataSpecWrapper(createPlayerParams()).handleCallback(adView, callback)
                return
            }

            // A zero volume reports Muted. Any other volume is first set to zero and reported as
            // UnMuted, so the reported state reflects the volume found. The player's duration is
            // sent along with the state.
            fun checkPlayerState(player: SimpleExoPlayer) {
                val state = when {
                    (player.volume == 0f) -> PlaybackState.Muted
                    else -> {
                        player.volume = 0f
                        PlaybackState.UnMuted
                    }
                }
                callback.onStateChanged(PlayerInfo(state, true, player.duration))
            }

            // A null ad view produces no callback at all.
            adView?.let { view ->

                extractAsync(SimpleExoPlayer::class.java, view) {
                    if (it != null) {
                        if (it.isPlaying) {
                            checkPlayerState(it)
                        } else if (AdUtils.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.Player")) {
                            try {
                                it.addListener(object : Player.DefaultEventListener() {
                                    override fun onPlayerStateChanged(
                                        playWhenReady: Boolean,
                                        playbackState: Int
                                    ) {
                                        if (playbackState == Player.STATE_READY) {
                                            checkPlayerState(it)
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                // A failure to add the listener is logged and not rethrown, so no
                                // state is reported for that player.
                                ErrorLogger.log(e)
                            }
                        }
                    } else {
                        AdDataSpecWrapper(createPlayerParams()).handleCallback(
                            adView, callback
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies the params with the UNCACHEABLE reflection id, for use only by the fallback wrapper.
     */
    private fun createPlayerParams() =
        playerParams.copy(reflectionId = ReflectionId.UNCACHEABLE)

    override fun onCallbackReady() {
        release()
    }
}
