/*
 * Drives a podcast through AudioController and AudioState without any screen. AudioState is built
 * on the controller and reads it, so toggling, lookup and isPlaying all go through the same player
 * and media data. Toggling loads the episode and sets play-when-ready, and stopping clears the
 * media data and the current item again.
 */
package de.jaltetor.one.ui

import androidx.media3.common.MediaItem
import androidx.test.core.app.ApplicationProvider
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AudioState

/**
 * A podcast's play button loads the episode into the shared player, and the player view finds it
 * by the episode's address.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPlaybackTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun playButtonLoadsTheEpisodeIntoTheSharedPlayer() {
        val audioController = AudioController(ApplicationProvider.getApplicationContext())
        val audioState = AudioState(audioController)
        val url = "http://127.0.0.1:9/podcasts/300103.mp3"
        val podcast = Audio.Podcast(url, "Haushalt beschlossen", "Der Morgen", "", "300103", 612, "103", 0L, "podcast")

        // 612 seconds is 10 minutes and 12 seconds, shown as minutes and two-digit seconds.
        assertEquals("10:12", audioState.formatPlayTime(612))
        assertTrue(audioState.togglePlayback(podcast))

        val player = audioController.audioPlayer().value!!
        assertTrue(player.playWhenReady)
        assertEquals("300103", audioController.mediaData.cmsId)
        // Items are compared through AudioState.mediaId, so a fresh MediaItem built from the same
        // URL matches the loaded one.
        assertEquals(AudioState.mediaId(MediaItem.fromUri(url)), audioController.currentMediaItem()?.let { AudioState.mediaId(it) })

        // Stopping for the teaser button position clears the cmsId and the current item, after
        // which isPlaying is false for the same podcast.
        audioController.stop(PlayerPosition.TeaserAudioButton)
        assertNull(audioController.mediaData.cmsId)
        assertNull(audioController.currentMediaItem())
        assertFalse(audioState.isPlaying(podcast))
    }
}
