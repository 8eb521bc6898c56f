/*
 * Holds one podcast teaser: its texts, Image, audio URL, duration, episode, access value,
 * classification and dates.
 */
package com.prirador.shared.network.model.podcast

/**
 * Dates stay plain strings, unparsed, and every property may be null.
 */
data class PodcastTeaser(
    val cmsId: String?,
    val title: String?,
    val kicker: String?,
    val text: String?,
    val image: Image?,
    val audioUrl: String?,
    val duration: Int?,
    val episode: String?,
    val accessValue: Int?,
    val contentClassification: String?,
    val publishDate: String?,
    val updateDate: String?
)
