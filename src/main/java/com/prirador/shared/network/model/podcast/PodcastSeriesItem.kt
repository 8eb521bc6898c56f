package com.prirador.shared.network.model.podcast

/**
 * Pairs a viewType string with an optional PodcastSeries; either may be null.
 */
data class PodcastSeriesItem(
    val viewType: String?,
    val data: PodcastSeries?
)
