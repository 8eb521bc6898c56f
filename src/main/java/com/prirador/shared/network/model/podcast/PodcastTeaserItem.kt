package com.prirador.shared.network.model.podcast

/**
 * Pairs a viewType string with an optional PodcastTeaser; either may be null.
 */
data class PodcastTeaserItem(
    val viewType: String?,
    val data: PodcastTeaser?
)
