package de.jaltetor.one.util.controller.audio

/**
 * Something the audio player can play; [cmsId] identifies it, [url] is the stream or file.
 */
sealed class Audio {
    abstract val url: String
    abstract val cmsId: String

    data class Podcast(
        override val url: String,
        val title: String,
        val subtitle: String,
        val imageUrl: String,
        override val cmsId: String,
        val durationMillis: Int,
        val episodeId: String?,
        val timestamp: Long,
        val show: String,
    ) : Audio()
}
