package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.common.Page
import com.prirador.shared.domain.model.podcast.PodcastEpisode
import com.prirador.shared.domain.model.podcast.PodcastError
import com.prirador.shared.domain.model.podcast.PodcastSeries
import kotlinx.coroutines.flow.Flow

/**
 * Paging is offset-based: the second page of 25 uses offset 25 and the third uses offset 50.
 */
interface PodcastRepository {
    /**
     * Get paginated list of episodes
     * @param limit Maximum number of items to return
     * @param offset Number of items to skip for pagination
     * @return Flow of Resource containing Page of episodes or error
     */
    fun getEpisodes(
        limit: Int = DEFAULT_PAGE_SIZE,
        offset: Int = 0,
    ): Flow<Resource<Page<PodcastEpisode>, PodcastError>>

    /**
     * Get paginated list of podcast series
     * @param limit Maximum number of items to return
     * @param offset Number of items to skip for pagination
     * @return Flow of Resource containing Page of series or error
     */
    fun getSeries(
        limit: Int = DEFAULT_PAGE_SIZE,
        offset: Int = 0,
    ): Flow<Resource<Page<PodcastSeries>, PodcastError>>

    /**
     * Get paginated list of episodes for a specific series
     * @param seriesName Name of the series
     * @param limit Maximum number of items to return
     * @param offset Number of items to skip for pagination
     * @return Flow of Resource containing Page of episodes or error
     */
    fun getSeriesEpisodes(
        seriesName: String,
        limit: Int = DEFAULT_PAGE_SIZE,
        offset: Int = 0,
    ): Flow<Resource<Page<PodcastEpisode>, PodcastError>>

    /**
     * Every paging call defaults to 25 items per request.
     */
    companion object {
        const val DEFAULT_PAGE_SIZE = 25
    }
}
