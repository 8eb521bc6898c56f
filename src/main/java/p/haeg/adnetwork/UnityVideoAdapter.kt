/*
 * Ties Unity's VideoPlayerView to the ad callback flow: it registers with AdCallbackHandler on
 * creation, looks for the player view when a callback arrives, and offers helpers to mute a player
 * and report its state.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.unity3d.services.ads.video.VideoPlayerView

class UnityVideoAdapter(
    playerParams: PlayerParams,
) : PlayerConfigHolder(playerParams), AdCallbackHandler {

    init {
        registerListener()
    }

    override fun handleCallback(activityReference: Any?, callback: PlaybackCallback) {
        // Nothing runs when ads are off, when the Unity class is not on the classpath, or when the
        // reference is not an Activity.
        if (AdsEnabledChecker.isAdsEnabled() && AdUtils.isClassAvailable("com.unity3d.services.ads.video.VideoPlayerView")) {
            (activityReference as? Activity)?.let {
                ViewFinder.findActivityViewByClass(
                    it, arrayOf(
                        "com.unity3d.services.ads.video.VideoPlayerView"
                    )
                )
            }
        }
    }

    fun registerListener() {
        AdCallbackHandler.releaseCallback(this)
    }

    override fun onCallbackReady() {

    }

    fun toggleMute(player: VideoPlayerView): PlaybackState {
        // Returns the state before the call: at volume 0 it returns Muted and changes nothing,
        // while volume 0.5 is set to 0 and UnMuted is returned.
        return if (player.volume == 0f) {
            PlaybackState.Muted
        } else {
            player.volume = 0f
            PlaybackState.UnMuted
        }
    }

    fun sendPlaybackState(
        callback: PlaybackCallback,
        playbackState: PlaybackState,
        duration: Long
    ) {
        callback.onPlayerInfo(
            PlayerInfo(
                playbackState = playbackState,
                isPlaybackReported = true,
                duration = duration
            )
        )
    }
}
