/*
 * Describes a podcast series by name, title, description and optional Image; all nullable.
 */
package com.prirador.shared.network.model.podcast

data class PodcastSeries(
    val name: String?,
    val title: String?,
    val image: Image?,
    val description: String?
)
