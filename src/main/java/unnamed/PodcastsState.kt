/*
 * Holds the podcasts screen's UI state as an immutable data class; updates copy it with new
 * values.
 */
package unnamed

import de.jaltetor.one.data.models.content.PodcastSeriesVO

public data class PodcastsState(
    val currentTabPosition: Int = 0,
    val shouldNavigateToFirstPage: Boolean = false,
    val isPlaceholderVisible: Boolean = true,
    val shouldNavigateToEpisodes: PodcastSeriesVO? = null,
    val onPodcastDataLoaded: List<PodcastSeriesVO>? = null
)
