/*
 * Data holder for a podcast series: name, title, image and optional description.
 */
package com.prirador.shared.domain.model.podcast

import com.prirador.shared.domain.model.media.Image

data class PodcastSeries(
    val name: String,
    val title: String,
    val image: Image,
    val description: String?,
)
