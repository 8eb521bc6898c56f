package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.common.Page
import com.prirador.shared.domain.model.podcast.PodcastSeries
import com.prirador.shared.network.model.podcast.PodcastSeriesItem
import com.prirador.shared.network.model.podcast.PodcastSeriesResponse

/**
 * Maps a podcast series response to a [Page] of [PodcastSeries]s, keeping only
 * `viewType == PODCAST_SERIES` items.
 *
 * An item is dropped when its inner `data` is missing, its `name` / `title` is missing or blank,
 * or its image is missing or incomplete. The page paging fields default to the number of returned
 * items / `0` / the number of returned items when absent.
 */
internal class PodcastSeriesMapper : Mapper<PodcastSeriesResponse, Page<PodcastSeries>> {

    override fun map(input: PodcastSeriesResponse): Page<PodcastSeries> {
        // A missing data list gives an empty page.
        val items = input.data.orEmpty()
        val series = items.mapNotNull(::toSeriesOrNull)
        // As with episodes, limit and count default to the unfiltered item count, not to the size
        // of the kept series.
        return Page(
            items = series,
            limit = input.limit ?: items.size,
            offset = input.offset ?: 0,
            count = input.count ?: items.size
        )
    }

    private fun toSeriesOrNull(item: PodcastSeriesItem): PodcastSeries? {
        // A null view type also fails this comparison, so untyped items are dropped.
        if (item.viewType != VIEW_TYPE_PODCAST_SERIES) return null
        val payload = item.data ?: return null
        val name = payload.name?.takeIf { it.isNotBlank() } ?: return null
        val title = payload.title?.takeIf { it.isNotBlank() } ?: return null
        // An incomplete image drops the series; the description alone is optional.
        val image = payload.image?.toImageOrNull() ?: return null
        return PodcastSeries(
            name = name,
            title = title,
            image = image,
            description = payload.description
        )
    }

    private companion object {
        const val VIEW_TYPE_PODCAST_SERIES: String = "PODCAST_SERIES"
    }
}
