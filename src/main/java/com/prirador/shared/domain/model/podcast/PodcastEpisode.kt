/*
 * Immutable data holder for one podcast episode: its text, image, audio URL, duration, an integer
 * access value, content classification, publish date and timestamp, optional update date, and
 * teaser size.
 */
package com.prirador.shared.domain.model.podcast

import com.prirador.shared.domain.model.common.ContentClassification
import com.prirador.shared.domain.model.media.Image

data class PodcastEpisode(
    val cmsId: String,
    val title: String,
    val kicker: String?,
    val text: String?,
    val image: Image,
    val audioUrl: String,
    val durationSeconds: Int,
    val episode: String?,
    val accessValue: Int,
    val contentClassification: ContentClassification,
    val publishDate: String,
    val publishTimestamp: Long,
    val updateDate: String?,
    val teaserSize: PodcastTeaserSize,
)
