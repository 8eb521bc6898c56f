package com.prirador.shared.network.model.podcast

/**
 * Carries a nullable list of series items alongside nullable limit, offset and count values.
 */
data class PodcastSeriesResponse(
    val data: List<PodcastSeriesItem>?,
    val limit: Int?,
    val offset: Int?,
    val count: Int?
)
