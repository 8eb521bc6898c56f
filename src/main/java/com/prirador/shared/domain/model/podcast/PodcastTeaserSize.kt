/*
 * The three teaser sizes an episode can carry in PodcastEpisode.teaserSize.
 */
package com.prirador.shared.domain.model.podcast

enum class PodcastTeaserSize {
    L,
    M,
    S
}
