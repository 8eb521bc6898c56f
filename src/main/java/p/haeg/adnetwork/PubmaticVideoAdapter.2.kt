/*
 * Finds the PubMatic video player view inside an ad object and reports its mute state to a
 * PlaybackCallback, muting the player in the process. A player that is already playing is handled
 * at once. Otherwise a listener wrapper is installed that forwards every event to the player's
 * existing listener, handles the player on onStart, and then puts the old listener back.
 * onCallbackReady releases the extractor.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView

internal class PubmaticVideoAdapter(playerParams: PlayerParams) :
    PlayerExtractor(playerParams), AdCallbackHandler {

    init {
        initialize()
    }

    override fun handleCallback(any: Any?, callback: PlaybackCallback) {
        // Nothing happens when ads are disabled, the PubMatic player class is absent, or no object
        // is given.
        if (!isAdsEnabled() ||
            !AdUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView") || any == null
        )
            return

        extractAsync(POBVideoPlayerView::class.java, any) { adsBanner ->
            adsBanner?.also { playerView ->
                TaskRunner.execute {
                    if(playerView.playerState == POBVideoPlayer.VideoPlayerState.PLAYING)
                        toggleMute(playerView, callback)
                    else
                        attachListener(playerView, callback)
                }
            }
        }
    }

    private fun attachListener(playerView: POBVideoPlayerView, callback: PlaybackCallback) {
        // The current listener is read by reflection at index 0, and only when the listener
        // interface class is present; otherwise the wrapper forwards to nothing.
        val existingListener = if (AdUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener"))
            ReflectionHelper.extractObject(
                POBVideoPlayerView.POBVideoPlayerListener::class.java,
                playerView,
                0
            )
        else null

        playerView.setListener(
            PlayerListenerWrapper(
                listener = existingListener,
                playerView = playerView,
                adapter = this,
                callback = callback
            )
        )
    }

    private class PlayerListenerWrapper(
        private val listener: POBVideoPlayerView.POBVideoPlayerListener?,
        private val playerView: POBVideoPlayerView,
        private val adapter: PubmaticVideoAdapter,
        private val callback: PlaybackCallback
    ) : POBVideoPlayerView.POBVideoPlayerListener {
        override fun onBufferUpdate(buffer: Int) {
            listener?.onBufferUpdate(buffer)
        }

        override fun onClick() {
            listener?.onClick()
        }

        override fun onCompletion() {
            listener?.onCompletion()
        }

        override fun onFailure(errorCode: Int, errorMessage: String) {
            listener?.onFailure(errorCode, errorMessage)
        }

        override fun onMute(isMuted: Boolean) {
            listener?.onMute(isMuted)
        }

        override fun onPause() {
            listener?.onPause()
        }

        override fun onProgressUpdate(progress: Int) {
            listener?.onProgressUpdate(progress)
        }

        override fun onReadyToPlay(view: POBVideoPlayerView) {
            listener?.onReadyToPlay(view)
        }

        override fun onResume() {
            listener?.onResume()
        }

        override fun onStart() {
            listener?.onStart()
            adapter.toggleMute(playerView, callback)
            // The original listener is restored after the first start. When there was none, the
            // wrapper stays installed and toggles again on any later start.
            listener?.let { playerView.setListener(it) }
        }
    }

    private fun toggleMute(playerView: POBVideoPlayerView, callback: PlaybackCallback) {

        // The state reported is the one found before the call. An unmuted player is muted and
        // reported as UnMuted; a muted one is left as is and reported as Muted.
        val playbackState =
            if (!playerView.isMute()) {
                playerView.mute()
                PlaybackState.UnMuted
            } else {
                PlaybackState.Muted
            }

        notifyPlaybackState(callback, playbackState, playerView.mediaDuration)
    }

    /**
     * Always sends true as the second PlayerInfo value, along with the media duration.
     */
    private fun notifyPlaybackState(callback: PlaybackCallback, playbackState: PlaybackState, duration: Long) {
        callback.onPlayerInfo(
            PlayerInfo(playbackState,true, duration)
        )
    }

    override fun onCallbackReady() {
        release()
    }
}
