/*
 * Holds one page of podcast teasers with paging fields; every field may be null.
 */
package com.prirador.shared.network.model.podcast

data class PodcastTeaserResponse(
    val data: List<PodcastTeaserItem>?,
    val limit: Int?,
    val offset: Int?,
    val count: Int?
)
