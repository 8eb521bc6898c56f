package com.prirador.shared.data.repository

import com.prirador.shared.data.local.JsonCache
import com.prirador.shared.data.mapper.PodcastEpisodeMapper
import com.prirador.shared.data.mapper.PodcastSeriesMapper
import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.common.Page
import com.prirador.shared.domain.model.podcast.PodcastEpisode
import com.prirador.shared.domain.model.podcast.PodcastError
import com.prirador.shared.domain.model.podcast.PodcastSeries
import com.prirador.shared.domain.repository.PodcastRepository
import com.prirador.shared.network.api.PodcastApi
import com.prirador.shared.network.model.podcast.PodcastSeriesResponse
import com.prirador.shared.network.model.podcast.PodcastTeaserResponse
import com.prirador.shared.network.parseApiError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.Response

import unnamed.JsonMapper

import java.io.IOException

/**
 * Cache-then-network [PodcastRepository].
 *
 * Each list read first emits the [JsonCache] entry (stored as the raw response class) mapped
 * through the corresponding mapper, then fetches, writes the raw body to the cache and emits the
 * mapped `Success`. Only the `offset = 0` page is cached; series episodes are cached per series
 * **name**. An unsuccessful response or a missing body emits `Error`; a thrown exception emits
 * `Error` with [PodcastError.NETWORK] for I/O failures and [PodcastError.UNKNOWN] otherwise.
 */
internal class PodcastRepositoryImpl(
    private val podcastApi: PodcastApi,
    private val jsonCache: JsonCache,
    private val podcastEpisodeMapper: PodcastEpisodeMapper,
    private val podcastSeriesMapper: PodcastSeriesMapper,
    private val gson: JsonMapper,
) : PodcastRepository {

    private fun <R : Any, T : Any> cachedThenNetwork(
        cacheKey: String?,
        responseType: Class<R>,
        mapper: Mapper<R, Page<T>>,
        request: suspend () -> Response<R>,
    ): Flow<Resource<Page<T>, PodcastError>> = flow<Resource<Page<T>, PodcastError>> {
        // A cache hit is emitted before the request starts, so a collector can get a cached
        // Success followed by an Error if the fetch fails. A null key skips both the cache read
        // and the cache write.
        cacheKey?.let { jsonCache.read(it, responseType) }?.let { emit(Resource.Success(mapper.map(it))) }

        val response = request()
        val body = response.body()
        // A 2xx response with no body is treated as a failure and is not cached.
        if (!response.isSuccessful || body == null) {
            emit(Resource.Error(response.toPodcastError()))
            return@flow
        }
        // The raw response is cached before mapping, so the next read maps it again with the
        // current mapper.
        cacheKey?.let { jsonCache.write(it, body) }
        emit(Resource.Success(mapper.map(body)))
    }.catch {
        // This also catches exceptions from cache reads and writes, from the mapper and from the
        // request. Exceptions thrown by the collector are not caught here.
        emit(Resource.Error(if (it is IOException) PodcastError.NETWORK else PodcastError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    /**
     * Maps a failed response to a [PodcastError]. A `404` whose API error `code` is `4002`
     * (`DATA_NOT_FOUND`) is [PodcastError.SERIES_NOT_FOUND]; any other 404 is [PodcastError.UNKNOWN].
     */
    private fun Response<*>.toPodcastError(): PodcastError = when (code()) {
        401 -> PodcastError.UNAUTHORIZED
        // An unparseable error body gives null and falls through to UNKNOWN.
        404 -> when (parseApiError(gson)?.code) {
            ERROR_CODE_DATA_NOT_FOUND -> PodcastError.SERIES_NOT_FOUND
            else -> PodcastError.UNKNOWN
        }
        else -> PodcastError.UNKNOWN
    }

    override fun getEpisodes(
        limit: Int,
        offset: Int,
    ): Flow<Resource<Page<PodcastEpisode>, PodcastError>> = cachedThenNetwork(
        cacheKey = if (offset == 0) CACHE_KEY_EPISODES else null,
        responseType = PodcastTeaserResponse::class.java,
        mapper = podcastEpisodeMapper,
    ) { podcastApi.getPodcasts(limit = limit, offset = offset) }

    override fun getSeries(
        limit: Int,
        offset: Int,
    ): Flow<Resource<Page<PodcastSeries>, PodcastError>> = cachedThenNetwork(
        cacheKey = if (offset == 0) CACHE_KEY_SERIES else null,
        responseType = PodcastSeriesResponse::class.java,
        mapper = podcastSeriesMapper,
    ) { podcastApi.getPodcastSeries(limit = limit, offset = offset) }

    /**
     * The key is the prefix plus the raw name, e.g. "Morning" gives
     * "podcast_series_episodes_Morning". Pages with offset > 0 skip the cache and emit only the
     * network result.
     */
    override fun getSeriesEpisodes(
        seriesName: String,
        limit: Int,
        offset: Int,
    ): Flow<Resource<Page<PodcastEpisode>, PodcastError>> = cachedThenNetwork(
        cacheKey = if (offset == 0) CACHE_KEY_SERIES_EPISODES + seriesName else null,
        responseType = PodcastTeaserResponse::class.java,
        mapper = podcastEpisodeMapper,
    ) { podcastApi.getPodcastSeriesEpisodes(name = seriesName, limit = limit, offset = offset) }

    /**
     * These keys must stay distinct, or one list's cached response would be read back as another
     * response type.
     */
    private companion object {
        const val CACHE_KEY_EPISODES = "podcast_episodes"
        const val CACHE_KEY_SERIES = "podcast_series"
        const val CACHE_KEY_SERIES_EPISODES = "podcast_series_episodes_"

        // API error code sent with a 404 for an unknown series.
        const val ERROR_CODE_DATA_NOT_FOUND = 4002
    }
}
