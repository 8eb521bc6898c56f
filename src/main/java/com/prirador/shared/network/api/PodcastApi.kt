/*
 * Retrofit suspend endpoints for podcasts, each paged with limit and offset: all podcast teasers,
 * the episodes of one named series, and the list of series. Paths are built from companion
 * constants, so the series paths share the podcasts prefix.
 */
package com.prirador.shared.network.api

import com.prirador.shared.network.model.podcast.PodcastSeriesResponse
import com.prirador.shared.network.model.podcast.PodcastTeaserResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PodcastApi {
    companion object {
        @Deprecated("Not to be accessed by other modules.")
        const val ENDPOINT_PATH_PODCASTS = "v1/podcasts"

        @Deprecated("Not to be accessed by other modules.")
        const val ENDPOINT_PATH_PODCAST_SERIES = "$ENDPOINT_PATH_PODCASTS/series"
    }

    @GET(ENDPOINT_PATH_PODCASTS)
    suspend fun getPodcasts(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<PodcastTeaserResponse>

    /**
     * Resolves to v1/podcasts/series/{name}, with name filled in from the path argument.
     */
    @GET("$ENDPOINT_PATH_PODCASTS/series/{name}")
    suspend fun getPodcastSeriesEpisodes(
        @Path("name") name: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<PodcastTeaserResponse>

    @GET(ENDPOINT_PATH_PODCAST_SERIES)
    suspend fun getPodcastSeries(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<PodcastSeriesResponse>
}
