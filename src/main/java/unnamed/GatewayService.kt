package unnamed

import de.jaltetor.one.data.models.content.PodcastSeriesVO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Podcast route of the gateway, as PodcastRepository2 calls it.
 */
interface GatewayService {

    /**
     * Only the data-stage query is passed, unchanged.
     */
    @GET("v1/podcasts")
    fun getPodcasts(@Query("data-stage") dataStage: String): Call<Array<PodcastSeriesVO>>

    /**
     * This returns null when the gateway URL does not parse. It never reports progress.
     */
    companion object {
        /**
         * Built like [GatewayApi.create]: the app's gateway URL, [headers] on every request.
         */
        fun create(headers: Map<String, String>): GatewayService? =
            GatewayApi.retrofit(headers, null)?.create(GatewayService::class.java)
    }
}
