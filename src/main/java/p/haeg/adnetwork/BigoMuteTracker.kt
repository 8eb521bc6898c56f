/*
 * Mutes the video of a Bigo ad and reports whether sound was on when it was found. handleCallback
 * checks that ads are enabled and that the MediaView class exists. It then extracts a MediaView
 * from the callback object asynchronously and hands its video controller to reportPlaybackState.
 * The init block calls registerHook, which passes this object to the helper's releaseCallback.
 */
package p.haeg.adnetwork

import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.VideoController

class BigoMuteTracker(player: PlayerParams) : PlayerExtractor(player), AdCallbackHandler {
    init {
        registerHook()
    }

    fun registerHook() {
        AdCallbackHandler.AdCallbackHelper.releaseCallback(this)
    }

    override fun handleCallback(obj: Any?, callback: PlaybackCallback) {
        if (!isSdkAvailable(obj) || obj == null) return
        extractAsync(MediaView::class.java, obj) {
            if (AdUtils.isClassAvailable("sg.bigo.ads.api.VideoController")) {
                it?.videoController?.let { player ->
                    reportPlaybackState(player, callback)
                }
            }
        }
    }

    /**
     * The obj argument is not read; the result depends only on the ads switch and the class check.
     */
    fun isSdkAvailable(obj: Any?): Boolean {
        if (!AdsEnabledChecker.isAdsEnabled()) return false

        if (!AdUtils.isClassAvailable("sg.bigo.ads.api.MediaView")) {
            return false
        }
        return true
    }

    override fun onCallbackReady() {
        release()
    }

    fun reportPlaybackState(player: VideoController, callback: PlaybackCallback) =
        callback.notifyPlaybackState(player.muteAndGetState())

    fun VideoController.muteAndGetState(): PlaybackState {
        // An unmuted player is muted now and reported as UnMuted, the state it was found in; an
        // already muted player is left alone and reported as Muted.
        return if (!isMuted) {
            mute(true)
            PlaybackState.UnMuted
        } else {
            PlaybackState.Muted
        }
    }

    /**
     * wasAbleToMute is true in both cases; duration and videoUrl keep their defaults of -1 and
     * null.
     */
    fun PlaybackCallback.notifyPlaybackState(playbackState: PlaybackState) {
        onPlayerInfo(
            PlayerInfo(
                initialPlaybackState = playbackState,
                wasAbleToMute = true
            )
        )
    }
}
