/*
 * Handles the Retrofit result of the podcast list request. A missing body and a transport failure
 * both run every failure callback. A body replaces the repository's series and prunes folders for
 * unknown guids. It then syncs local paths before the success callbacks run.
 */
package unnamed

import de.jaltetor.one.data.models.content.PodcastSeriesVO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PodcastFetchCallback(private val repository: PodcastRepository2) :
    Callback<Array<PodcastSeriesVO>> {
    override fun onFailure(call: Call<Array<PodcastSeriesVO>>, t: Throwable) {
        repository.failureCallbacks.forEach { it() }
    }

    override fun onResponse(
        call: Call<Array<PodcastSeriesVO>>,
        response: Response<Array<PodcastSeriesVO>>
    ) {
        val body = response.body()
        if (body == null) {
            AppLogger.logger.e("Empty response body for podcasts")
            repository.failureCallbacks.forEach { it() }
            return
        }

        // Replaces the list wholesale, so deleteUnknownPodcasts and refreshStoragePaths below must
        // run after this to compare disk folders against the new guids.
        repository.podcastSeries = ArrayList(body.toList())
        repository.deleteUnknownPodcasts()
        repository.refreshStoragePaths()

        repository.successCallbacks.forEach { it() }
    }
}
