package unnamed

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition
import java.util.Formatter
import java.util.Locale

/**
 * Play and pause for the audio player views, through the shared [AudioController].
 */
class AudioState(private val audioController: AudioController) {

    /**
     * [durationSeconds] as the player shows times, e.g. 612 -> "10:12".
     */
    fun formatPlayTime(durationSeconds: Int): String {
        val builder = StringBuilder()
        // getStringForTime takes milliseconds, hence * 1000L; as a Long it cannot overflow Int for
        // long durations.
        return Util.getStringForTime(builder, Formatter(builder, Locale.getDefault()), durationSeconds * 1000L)
    }

    fun isPlaying(audio: Audio): Boolean = audioController.isPlaying(audio)

    /**
     * Pauses [audio] when it plays, otherwise plays it; true when playback was started.
     */
    fun togglePlayback(audio: Audio): Boolean {
        // Only this same audio counts; if another one is playing, play is called for this one.
        if (audioController.isPlaying(audio)) {
            audioController.pause(PlayerPosition.AudioPlayer)
            return false
        }
        audioController.play(audio, PlayerPosition.AudioPlayer)
        return true
    }

    companion object {
        /**
         * Items are told apart by their address, so an item built from the same URL matches the
         * one in the player.
         */
        fun mediaId(mediaItem: MediaItem): String? = mediaItem.localConfiguration?.uri?.toString()
    }
}
