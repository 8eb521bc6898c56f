/*
 * Shows one podcast episode inside an inflated layout with a title, a subtitle and a media3
 * control view, and ties its play button to a shared audio controller. The init block binds the
 * child views, and initAudioPlayer must run afterwards to fill the labels, store the episode and
 * create the player listener. The control view gets the shared player only while the controller's
 * current item has this episode's media id. Otherwise its player is cleared. The play icon is
 * always derived from AudioState.isPlaying. The listener is added to the controller on attach and
 * removed on detach.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import androidx.viewbinding.ViewBindings
import com.mibefen.sdk.R
import com.prirador.shared.utils.NetworkHelper
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.helper.UIHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PodcastPlayerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), KoinComponent {

    private val audioController: AudioController by inject()
    /**
     * Used to format the duration, to toggle playback and to report whether an episode is playing.
     */
    private val detailAudioNativeViewModel: AudioState by inject()

    /**
     * Set only in init, which throws if any required child view is missing, so it is initialised
     * on every constructed instance.
     */
    lateinit var binding: PodcastPlayerViewBinding
        private set
    private lateinit var playIcon: ImageView

    /**
     * Null until initAudioPlayer has run; the attach and detach callbacks skip it while it is
     * null.
     */
    private var playerListener: Player.Listener? = null
    private var audio: Audio? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.podcast_player_view, this)

        // Each nested lookup shadows id, so every throw below reports the id of the lookup that
        // failed at its own level.
        val id = R.id.subtitle
        ViewBindings.findChildViewById<TextView>(this, id)?.let { subtitle ->
            val id = R.id.title
            ViewBindings.findChildViewById<TextView>(this, id)?.let { title ->
                val id = R.id.player_view
                ViewBindings.findChildViewById<PlayerControlView>(this, id)?.let { playerView ->
                    binding = PodcastPlayerViewBinding(this, subtitle, title, playerView)
                    // Its click listener is replaced in initAudioPlayer, so taps start this
                    // episode through AudioState rather than through the control view's own
                    // handler.
                    playIcon = playerView.findViewById(R.id.exo_play_pause)
                    // The control view sets up its buttons when it is attached, after this view.
                    playerView.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                            // Re-applying the icon here overrides the image and enabled state the
                            // control view sets on its buttons when it attaches.
                            audio?.let { updatePlayIcon(it) }
                        }

                        override fun onViewDetachedFromWindow(view: View) {}
                    })

                    // Fills the parent's width and wraps the content's height.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    setBackgroundColor(UIHelper.getColorFromAttr(context, R.attr.backgroundColor))

                } ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
            } ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
        } ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    // Initialize the audio player with the provided parameters
    fun initAudioPlayer(
        url: String,
        title: String,
        smallTitle: String,
        imageUrl: String,
        cmsID: String,
        duration: Int,
        oldID: String,
        creationTimestamp: Long,
        source: String
    ) {
        // Without a network nothing is set: the episode, labels, click handler and listener stay
        // empty, and the attach callbacks do nothing.
        if (!NetworkHelper.isNetworkAvailable(context)) return
        Logger.d("initAudioPlayer")

        val mediaItem = MediaItem.fromUri(url)

        val podcast = Audio.Podcast(
            url,
            title,
            smallTitle,
            imageUrl,
            cmsID,
            duration,
            oldID,
            creationTimestamp,
            source
        )
        audio = podcast

        // Formatted once and reused by the listener to restore the label when another item takes
        // over the player.
        val playTimeString = detailAudioNativeViewModel.formatPlayTime(duration)
        val durationLabel = binding.playerView.findViewById<TextView>(R.id.exo_duration)
        durationLabel.text = playTimeString
        // Falls back to the raw string when fromHtmlOrNull yields null.
        binding.subtitle.text = smallTitle.fromHtmlOrNull() ?: smallTitle
        binding.title.text = title.fromHtmlOrNull() ?: title

        playIcon.setOnClickListener { view ->
            playPodcast(podcast, view)
        }

        // Only built here; the controller receives it in onAttachedToWindow.
        playerListener = PlayerStateListener(mediaItem, playTimeString, durationLabel, podcast)

        // The shared player is attached only when it already holds this episode. Otherwise the
        // control view would show another item's position and duration.
        if (audioController.currentMediaItem()?.let { AudioState.mediaId(it) } == AudioState.mediaId(mediaItem)) {
            binding.playerView.player = audioController.audioPlayer().value
        } else {
            binding.playerView.player = null
        }
        updatePlayIcon(podcast)
    }

    // Handle a click on the play icon
    private fun playPodcast(audio: Audio.Podcast, view: View) {
        // A true result attaches the shared player so the control view tracks this episode.
        if (detailAudioNativeViewModel.togglePlayback(audio)) {
            binding.playerView.player = audioController.audioPlayer().value
        }
        updatePlayIcon(audio)
    }

    // Update the play icon
    fun updatePlayIcon(audio: Audio) {
        // Pause icon while this episode plays, play icon in every other case.
        val drawableRes = if (detailAudioNativeViewModel.isPlaying(audio)) {
            R.drawable.round_pause_white_24
        } else {
            com.prirador.shared.presentation.R.drawable.ic_play_filled
        }
        playIcon.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
        // media3 disables the play button of a control view without this podcast's player; the
        // button plays this podcast in any case.
        playIcon.isEnabled = true
        playIcon.alpha = 1f
    }

    // Handle the attachment of the view to the window
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        audio?.let { updatePlayIcon(it) }
        // Paired with removal on detach. The inner listener references this view, so it must not
        // stay registered after the view leaves the window.
        playerListener?.let { audioController.addListener(it) }
    }

    // Handle the detachment of the view from the window
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playerListener?.let { audioController.removeListener(it) }
    }

    // Custom Player.Listener to handle player state changes
    inner class PlayerStateListener(
        private val mediaItem: MediaItem,
        private val playTimeString: String,
        private val durationLabel: TextView,
        private val audioInstance: Audio
    ) : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Refreshes the icon when playback stops or finishes, because isPlaying no longer
            // holds for this episode.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                updatePlayIcon(audioInstance)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // When another item is current, the player is detached and the label is reset to this
            // episode's own formatted duration.
            if (audioController.currentMediaItem()?.let { AudioState.mediaId(it) } != AudioState.mediaId(mediaItem)) {
                binding.playerView.player = null
                durationLabel.text = playTimeString
            }
            updatePlayIcon(audioInstance)
        }
    }
}
