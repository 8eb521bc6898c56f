package de.jaltetor.one.util.controller

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AnalyticsTracker

/**
 * The app's one audio player (media3 ExoPlayer), created on the first play. Listeners added before
 * that are attached when the player is created. Start, resume, pause and stop are tracked with the
 * player position in milliseconds.
 */
class AudioController(private val context: Context) {

    /**
     * The audio loaded in the player; empty when nothing is loaded.
     */
    data class MediaData(val audio: Audio? = null) {
        val cmsId: String? get() = audio?.cmsId
    }

    /**
     * Null until the first play; as a StateFlow, observers see when the player appears.
     */
    private val player = MutableStateFlow<Player?>(null)
    /**
     * Kept so listeners added before the player exists are attached when it is created.
     */
    private val listeners = mutableListOf<Player.Listener>()

    var mediaData: MediaData = MediaData()
        private set

    fun audioPlayer(): StateFlow<Player?> = player.asStateFlow()

    fun currentMediaItem(): MediaItem? = player.value?.currentMediaItem

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
        player.value?.addListener(listener)
    }

    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
        player.value?.removeListener(listener)
    }

    /**
     * True only for the loaded audio, and only while the player is playing.
     */
    fun isPlaying(audio: Audio): Boolean = mediaData.cmsId == audio.cmsId && player.value?.isPlaying == true

    /**
     * Another audio replaces the loaded one; the same audio resumes where it was paused.
     */
    fun play(audio: Audio, playerPosition: PlayerPosition) {
        // Created once and kept; stop empties it but does not release it.
        val exoPlayer = player.value ?: ExoPlayer.Builder(context).build().also { created ->
            listeners.forEach { created.addListener(it) }
            player.value = created
        }
        // Compared by cmsId: the same audio resumes without reloading or preparing again.
        if (mediaData.cmsId != audio.cmsId) {
            // Each kind of audio gives its own URL.
            val url = when (audio) {
                is Audio.Podcast -> audio.url
            }
            exoPlayer.setMediaItem(MediaItem.Builder().setMediaId(audio.cmsId).setUri(url).build())
            exoPlayer.prepare()
            mediaData = MediaData(audio)
            // A start is tracked at position 0; a resume at the current position in milliseconds
            // as Int, e.g. 90.5 s tracks as 90500.
            AnalyticsTracker.trackAudioStart(0, audio, playerPosition)
        } else {
            AnalyticsTracker.trackAudioResume(exoPlayer.currentPosition.toInt(), audio, playerPosition)
        }
        exoPlayer.play()
    }

    fun pause(playerPosition: PlayerPosition) {
        // Does nothing before the first play.
        val exoPlayer = player.value ?: return
        exoPlayer.pause()
        AnalyticsTracker.trackAudioEnd(exoPlayer.currentPosition.toInt(), mediaData.audio, playerPosition)
    }

    fun stop(playerPosition: PlayerPosition) {
        player.value?.let {
            // Tracked before stopping, so the position is the last one played.
            AnalyticsTracker.trackAudioStop(it.currentPosition.toInt(), mediaData.audio, playerPosition)
            it.stop()
            it.clearMediaItems()
        }
        // Reset even without a player, so the next play loads its audio again.
        mediaData = MediaData()
    }
}
