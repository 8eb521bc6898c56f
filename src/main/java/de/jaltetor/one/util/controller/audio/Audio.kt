package de.jaltetor.one.util.controller.audio

/**
 * Something the audio player can play; a podcast episode is the only kind.
 */
sealed class Audio {
    abstract val cmsId: String

    data class Podcast(
        val url: String,
        val title: String,
        val show: String,
        val imageUrl: String,
        override val cmsId: String,
        val durationMillis: Int,
        val episodeId: String?,
        val timestamp: Long,
        val source: String
    ) : Audio()
}
