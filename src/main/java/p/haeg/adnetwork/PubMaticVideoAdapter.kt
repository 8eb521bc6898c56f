/*
 * Stops PubMatic video playback on demand. The event collector is built with block as its
 * callback, and block resolves a POBVideoPlayerView from the player data asynchronously. A player
 * that is already playing is stopped at once. Otherwise its listener is replaced by one that stops
 * the player on ready, start or resume and then puts back the listener that was on the view
 * before. release3 disposes the collector.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView

internal class PubMaticVideoAdapter(
    eventBus: EventBus,
    playerParams: PlayerParams
) : PlayerExtractor(playerParams) {

    private val eventCollector: PlayerBlockEventCollector = PlayerBlockEventCollector(
        eventBus,
        playerParams,
        ::block
    )

    fun block(playerData: Any?) {
        // Does nothing when the PubMatic player class is absent or there is no player data.
        if (!AdUtils.isClassAvailable(
                "com.pubmatic.sdk.video.player.POBVideoPlayerView"
            ) || playerData == null
        ) return

        extractAsync(POBVideoPlayerView::class.java, playerData) { view ->
            if (view != null) {
                try {
                    // An error while reading the state is logged, and the code falls through to
                    // installing the listener.
                    val playerState = view.playerState
                    if (playerState === POBVideoPlayer.VideoPlayerState.PLAYING) {
                        stopAndSetListener(view)
                        return@extractAsync
                    }
                } catch (t: Throwable) {
                    ErrorLogger.log(t)
                }

                try {
                    // Keep the player's own listener so it can be restored after stopping
                    val listener: POBVideoPlayerView.POBVideoPlayerListener? = if (AdUtils.isClassAvailable(
                            "com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener"
                        )
                    ) {
                        // The existing listener is looked up on the view by its type; it is null
                        // when the listener interface class is missing.
                        ReflectionHelper.extractObjectOfType(
                            POBVideoPlayerView.POBVideoPlayerListener::class.java,
                            view, 0
                        )
                    } else {
                        null
                    }
                    view.setListener(object : POBVideoPlayerView.POBVideoPlayerListener {
                        // onReadyToPlay acts on the view passed to the callback, while onStart and
                        // onResume act on the captured view.
                        override fun onReadyToPlay(playerView: POBVideoPlayerView) {
                            stopAndSetListener(playerView, listener)
                        }

                        override fun onStart() {
                            stopAndSetListener(view, listener)
                        }

                        override fun onProgressUpdate(progress: Int) {}

                        override fun onBufferUpdate(bufferPercent: Int) {}

                        override fun onFailure(errorCode: Int, message: String) {}

                        override fun onPause() {}
                        override fun onClick() {}
                        override fun onMute(muted: Boolean) {}

                        override fun onCompletion() {}

                        override fun onResume() {
                            stopAndSetListener(view, listener)
                        }
                    })

                } catch (t: Throwable) {
                    ErrorLogger.log(t)
                }
            }
        }
    }

    fun stopAndSetListener(playerView: POBVideoPlayerView, pubListener: POBVideoPlayerView.POBVideoPlayerListener? = null) {
        // When no listener is given, only stop is called and the current listener stays in place.
        playerView.stop()
        pubListener?.let {
            playerView.setListener(it)
        }
    }

    fun release3() {
        eventCollector.dispose()
    }
}
