/*
 * Declares the gateway's content routes as a Retrofit interface and builds instances of it. The
 * older routes return Call objects that the caller enqueues or executes, while the topic, author
 * and article routes are suspend functions that return the raw Response. The companion shares one
 * OkHttpClient, and retrofit() derives a client from it for each build that adds the caller's
 * headers and, optionally, a progress-reporting body. Gson conversion and a main-thread callback
 * executor are then wired in. GatewayService reuses retrofit() for its own route.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.prirador.shared.network.NetworkConfig
import com.prirador.shared.network.model.news.NewsItem
import de.jaltetor.one.data.models.content.AuthorPageVO
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.TopicPageVO
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Content routes of the gateway, as the older repositories call them.
 */
interface GatewayApi {

    /**
     * Every route except recommendations and the e-paper download sends the caller's data-stage
     * value as a query parameter.
     */
    @GET("v4/ressort-titles")
    fun getRessortTitles(@Query("data-stage") dataStage: String): Call<Array<String>>

    /**
     * The answer stays a raw JSON object, so the caller parses the ressort's items itself.
     */
    @GET("v4/news-items/{ressort}")
    fun getNewsItems(
        @Path("ressort") ressort: String,
        @Query("data-stage") dataStage: String,
    ): Call<JsonObject>

    @GET("v4/search")
    fun getSearchResults(
        @Query("page") page: Int,
        @Query("q") query: String,
        @Query("data-stage") dataStage: String,
    ): Call<Array<NewsItem>>

    @GET("v4/recommendations/{cmsId}")
    fun getRecommendations(
        @Path("cmsId") cmsId: String,
        @Query("ressort") ressort: String,
    ): Call<List<NewsItem>>

    /**
     * The page number is sent as a string here, unlike the Int page of the search route.
     */
    @GET("v4/topic-page")
    suspend fun getTopicPage(
        @Query("title") title: String,
        @Query("page") pageNumber: String,
        @Query("data-stage") dataStage: String,
    ): Response<TopicPageVO>

    @GET("v4/author-page/{id}")
    suspend fun getAuthorPage(
        @Path("id") id: String,
        @Query("data-stage") dataStage: String,
    ): Response<AuthorPageVO>

    @GET("v4/epaper-list")
    fun getEPaperList(@Query("data-stage") dataStage: String): Call<Array<EPaperItemVO>>

    @Streaming
    @GET("v4/epaper/{id}")
    fun getEPaper(@Path("id") id: String): Call<ResponseBody>

    /**
     * The caller builds the request body that lists the CMS ids, and Gson converts the answer to
     * an array of news items.
     */
    @POST("v4/articles-for-cms-ids")
    suspend fun getArticles(
        @Body requestBody: RequestBody,
        @Query("data-stage") dataStage: String,
    ): Response<Array<NewsItem>>

    /**
     * Implementing KoinComponent lets the companion resolve NetworkConfig through get() without
     * being injected.
     */
    companion object : KoinComponent {
        /**
         * One client for every gateway API; each create adds its own headers on top of it.
         */
        private val client by lazy { OkHttpClient() }

        /**
         * The base URL is the app's gateway setting, read at each call. Every request carries
         * [headers]; with a [progressListener] the response body reports its download progress.
         * Null when the URL does not parse.
         */
        fun create(
            headers: Map<String, String>,
            progressListener: ProgressListener? = null,
        ): GatewayApi? = retrofit(headers, progressListener)?.create(GatewayApi::class.java)

        // Internal so that GatewayService.create can build its own interface on the same setup.
        internal fun retrofit(headers: Map<String, String>, progressListener: ProgressListener?): Retrofit? {
            // toHttpUrlOrNull gives null for a string that is not an http or https URL, and then
            // nothing is built.
            val baseUrl = get<NetworkConfig>().baseUrl().toHttpUrlOrNull() ?: return null
            // newBuilder shares the lazy client's connection pool and dispatcher, so each derived
            // client is cheap, and interceptors added here never reach the shared client.
            val clientBuilder = client.newBuilder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // header() replaces any value already set under the same name, so a caller's
                    // header overrides one the request carried.
                    headers.forEach { (name, value) -> request.header(name, value) }
                    chain.proceed(request.build())
                }
            if (progressListener != null) {
                // As a network interceptor this wraps each body as it comes off the network, and
                // the wrapper reports to progressListener while the caller reads it.
                clientBuilder.addNetworkInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    response.newBuilder()
                        .body(ProgressResponseBody(response.body!!, progressListener))
                        .build()
                }
            }
            // The Gson converter decodes JSON bodies into the return types declared above.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does by itself only where it detects
                // Android (not under Robolectric)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
    }
}
