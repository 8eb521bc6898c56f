/*
 * Plays or pauses one podcast episode from a list row. setPodcastPlaylist builds the Audio.Podcast
 * for the item at the given position and stores it. A click toggles playback through AudioState,
 * then calls the row's callback. The icon is chosen by asking AudioState whether that audio is
 * playing. It is refreshed on binding, on click, when attached, and on each change in the player's
 * playing state. The player listener is registered on AudioController only while the view is
 * attached.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.audio.Audio
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Play/pause button of a podcast row: plays the episode at its position of the list through the
 * shared audio player, a downloaded episode from its local file.
 */
class PodcastPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Resolved lazily by Koin; it decides both the toggle and the icon.
     */
    private val audioState: AudioState by inject()
    private val audioController: AudioController by inject()
    private var audio: Audio? = null

    // The player starts and stops after the click, so the icon follows its playing state.
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            audio?.let { updateIcon(it) }
        }
    }

    fun setPodcastPlaylist(podcasts: List<PodcastUiVO>, position: Int, playCallback: () -> Unit) {
        // A position outside the list returns early, so the button keeps its previous audio and
        // click listener.
        val podcast = podcasts.getOrNull(position) ?: return
        // A local file path is used when one is present; otherwise the stream link is used.
        val audio = Audio.Podcast(
            podcast.mp3LocalStoragePath ?: podcast.mp3Link,
            podcast.title,
            podcast.name,
            podcast.imageUrl,
            podcast.guid,
            podcast.duration,
            null,
            podcast.timestamp,
            "podcast"
        )
        this.audio = audio
        updateIcon(audio)
        // Each call replaces the previous listener, so a recycled row toggles only its latest
        // episode.
        setOnClickListener {
            audioState.togglePlayback(audio)
            // The icon is updated right after the toggle; the player listener updates it again
            // once playback actually changes.
            updateIcon(audio)
            playCallback()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The playing state may have changed while the view was detached, so the icon is refreshed
        // on attach.
        audio?.let { updateIcon(it) }
        // Registered here and removed in onDetachedFromWindow, so the controller drops the
        // listener while the view is detached.
        audioController.addListener(playerListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        audioController.removeListener(playerListener)
    }

    private fun updateIcon(audio: Audio) {
        // The pause icon shows while this audio plays; the play icon shows otherwise.
        val drawableRes = if (audioState.isPlaying(audio)) R.drawable.round_pause_white_24 else R.drawable.ic_play_filled
        setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }
}
