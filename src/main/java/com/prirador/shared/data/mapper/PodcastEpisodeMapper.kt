package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.common.ContentClassification
import com.prirador.shared.domain.model.common.Page
import com.prirador.shared.domain.model.podcast.PodcastEpisode
import com.prirador.shared.domain.model.podcast.PodcastTeaserSize
import com.prirador.shared.network.model.podcast.PodcastTeaserItem
import com.prirador.shared.network.model.podcast.PodcastTeaserResponse

/**
 * Maps a podcast teaser response to a [Page] of [PodcastEpisode]s, keeping only the
 * `PODCAST_TEASER_L`, `PODCAST_TEASER_M` and `PODCAST_TEASER_S` items.
 *
 *  - An item is dropped when its `viewType` is missing or outside the three types, its inner `data`
 *    is missing, its `cmsId` / `title` / `audioUrl` is missing or blank, its image is missing or
 *    incomplete, or its `publishDate` is missing or malformed.
 *  - The page paging fields (`limit`, `offset`, `count`) default to the number of returned items /
 *    `0` / the number of returned items respectively.
 */
internal class PodcastEpisodeMapper : Mapper<PodcastTeaserResponse, Page<PodcastEpisode>> {

    override fun map(input: PodcastTeaserResponse): Page<PodcastEpisode> {
        // A missing data list is treated as empty, giving an empty page rather than an error.
        val items = input.data.orEmpty()
        val episodes = items.mapNotNull(::toEpisodeOrNull)
        // Limit and count fall back to the raw item count, before filtering, so they can exceed
        // the number of episodes kept; for example, 10 items with 3 dropped give 7 episodes but
        // limit 10.
        return Page(
            items = episodes,
            limit = input.limit ?: items.size,
            offset = input.offset ?: 0,
            count = input.count ?: items.size
        )
    }

    private fun toEpisodeOrNull(item: PodcastTeaserItem): PodcastEpisode? {
        // The view type is checked first, so items of other teaser types are dropped before
        // anything else is read.
        val teaserSize = item.viewType?.toTeaserSizeOrNull() ?: return null
        val payload = item.data ?: return null
        val cmsId = payload.cmsId?.takeIf { it.isNotBlank() } ?: return null
        val title = payload.title?.takeIf { it.isNotBlank() } ?: return null
        val audioUrl = payload.audioUrl?.takeIf { it.isNotBlank() } ?: return null
        val image = payload.image?.toImageOrNull() ?: return null
        // The raw string is kept in the episode next to its parsed millis, so both must come from
        // the same value.
        val publishDate = payload.publishDate ?: return null
        // A malformed date drops the whole episode instead of defaulting to zero, which would sort
        // it as the oldest.
        val publishDateMillis = publishDate.toEpochMilliOrNull() ?: return null
        // Optional fields fall back: duration and access value become 0, the other nullable fields
        // pass through.
        return PodcastEpisode(
            cmsId = cmsId,
            title = title,
            kicker = payload.kicker,
            text = payload.text,
            image = image,
            audioUrl = audioUrl,
            durationSeconds = payload.duration ?: 0,
            episode = payload.episode,
            accessValue = payload.accessValue ?: 0,
            contentClassification = ContentClassification.from(payload.contentClassification.orEmpty()),
            publishDate = publishDate,
            publishTimestamp = publishDateMillis,
            updateDate = payload.updateDate,
            teaserSize = teaserSize
        )
    }

    /**
     * Matching is exact and case-sensitive; "podcast_teaser_l" is not recognised.
     */
    private fun String.toTeaserSizeOrNull(): PodcastTeaserSize? = when (this) {
        VIEW_TYPE_PODCAST_TEASER_L -> PodcastTeaserSize.L
        VIEW_TYPE_PODCAST_TEASER_M -> PodcastTeaserSize.M
        VIEW_TYPE_PODCAST_TEASER_S -> PodcastTeaserSize.S
        else -> null
    }

    private companion object {
        const val VIEW_TYPE_PODCAST_TEASER_L = "PODCAST_TEASER_L"
        const val VIEW_TYPE_PODCAST_TEASER_M = "PODCAST_TEASER_M"
        const val VIEW_TYPE_PODCAST_TEASER_S = "PODCAST_TEASER_S"
    }
}
