/*
 * Fetches content from the gateway API and keeps copies of it in the app's private files folder.
 * The cached content covers ressort news lists, the ressort title index, e-paper archives with
 * their metadata, search results, recommendations, topic and author pages, and articles. The
 * callback-style methods enqueue Retrofit calls and report through the nested interfaces. The
 * Flow-style methods run on Dispatchers.IO and turn any exception into a single error or null
 * value. Each ressort list is stored as JSON in a file named after the ressort title:
 * fetchNewsItems writes that file, and emitCachedRessortItems reads it back, so fetched items
 * reach callers by way of the cache. The in-memory ressortTitles list is shared state:
 * fetchRessortIndex, the cached-index fallback and removeRessortTitle replace it, and the title
 * accessors read it.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleError
import com.prirador.shared.domain.model.article.ArticleGiveawayError
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.repository.ArticleRepository
import com.prirador.shared.network.model.news.NewsItem
import com.prirador.shared.utils.extensions.toUriOrNull
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.jaltetor.one.data.models.content.AuthorPageVO
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.TeaserOpenerVO
import de.jaltetor.one.data.models.content.TopicPageVO
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.RepositoryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.zip.ZipInputStream

/**
 * Every GatewayApi instance is built per call from repositoryHelper's headers. When
 * GatewayApi.create returns null, the callback-style fetches make no request and fire no callback,
 * while the Flow-style ones emit their unknown or null result.
 */
class ContentRepository(
    private val context: Context,
    private val repositoryHelper: RepositoryHelper,
    private val articleRepository: ArticleRepository,
    private val adMobHelper: AdMobHelper,
    private val newsItemParser: NewsItemTypeMapper,
) {
    /**
     * After a fetch with persistIndex, this holds the list returned by adMobHelper.injectSwipeAds
     * rather than the raw titles from the gateway.
     */
    var ressortTitles: List<String> = ArrayList()
        private set
    /**
     * The search call currently in flight, kept so the next fetchSearchResults can cancel it. It
     * is reset to null once a failure or a non-empty answer has been reported.
     */
    private var searchCall: Call<Array<NewsItem>>? = null

    companion object

    /**
     * Within this class the emitters call onStarted, then onFinished, then onItemsReady. onFailed
     * takes the place of all three when there is no readable cache or when the cms ids have
     * changed.
     */
    interface NewsItemsCallback {
        fun onStarted()
        fun onFinished()
        fun onItemsReady(newsItems: List<NewsItemType>)
        fun onFailed()
    }

    /**
     * onUnauthorized is used for an HTTP 401 answer; onFailure covers network errors, empty bodies
     * and unzip errors.
     */
    interface EPaperCallback {
        fun onSuccess()
        fun onUnauthorized()
        fun onFailure()
    }

    /**
     * Retrofit leaves the body null for any non-2xx answer, so every error status, including 401,
     * arrives here as onFailure.
     */
    interface EPaperListCallback {
        fun onLoaded(ePaperList: Array<EPaperItemVO>)
        fun onFailure()
    }

    /**
     * onError receives either the network Throwable or the Error built for an empty body; a 401
     * answer goes to onUnauthorized instead.
     */
    interface RecommendationsCallback {
        fun onLoaded(recommendations: List<NewsItemType>)
        fun onError(error: Throwable)
        fun onUnauthorized()
    }

    /**
     * onLoaded receives only items that mapped to TeaserArticle or TeaserOpenerVO.
     */
    interface SearchCallback {
        fun onLoaded(searchResults: List<NewsItemType>)
        fun onFailure()
    }

    /**
     * onNotFound is used only after a failed or empty fetch, when the cached index file is also
     * absent or unreadable.
     */
    interface RessortIndexCallback {
        fun onLoaded(ressortIndex: List<String>)
        fun onNotFound()
    }

    /**
     * Falls back to the RESSORT_TITLES file. onLoaded fires only if the cached list differs from
     * ressortTitles, so a cache equal to what is already in memory produces no callback at all.
     */
    private fun deliverCachedRessortIndex(callback: RessortIndexCallback) {
        val cachedTitles = readCachedRessortTitles()
        if (cachedTitles != null) {
            if (ressortTitles != cachedTitles) {
                ressortTitles = cachedTitles
                callback.onLoaded(cachedTitles)
            }
        } else {
            Timber.e("Couldn't find cached ressort index.")
            callback.onNotFound()
        }
    }

    /**
     * Reads the index written by writeRessortTitles; openFileOutput stores into filesDir, so both
     * point at the same file. A JSON null or unparsable text makes the adapter or the !! throw
     * inside runCatching, which turns into null.
     */
    private fun readCachedRessortTitles(): List<String>? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val file = File(context.filesDir, "RESSORT_TITLES")
        if (file.exists()) {
            val text = file.readText(charset = Charset.defaultCharset())
            val parsed = runCatching { moshi.adapter(Array<String>::class.java).fromJson(text)!! }
            return parsed.getOrNull()?.toList()
        }
        return null
    }

    /**
     * Download progress is reported through the progressListener handed to GatewayApi.create; the
     * numeric id is sent as text.
     */
    private suspend fun fetchEPaperForIdApiCall(
        ePaperItem: EPaperItemVO,
        progressListener: ProgressListener,
    ): Call<ResponseBody>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(),
            progressListener,
        )?.getEPaper(ePaperItem.id.toString())
    }

    private suspend fun fetchEPaperListApiCall(): Call<Array<EPaperItemVO>>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(),
        )?.getEPaperList(repositoryHelper.getGatewayDataStage())
    }

    private suspend fun fetchRecommendationsForCmsIdApiCall(
        cmsId: String,
        ressortTitle: String,
    ): Call<List<NewsItem>>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(),
        )?.getRecommendations(
            cmsId,
            ressortTitle,
        )
    }

    /**
     * Built with getGatewayHeaders(false), as is fetchNewsItemsApiCall, while the other requests
     * use the default argument.
     */
    private suspend fun fetchRessortIndexApiCall(): Call<Array<String>>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(false),
        )?.getRessortTitles(repositoryHelper.getGatewayDataStage())
    }

    private suspend fun fetchSearchResultsApiCall(
        pageNumber: Int,
        searchString: String,
    ): Call<Array<NewsItem>>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(),
        )?.getSearchResults(pageNumber, searchString, repositoryHelper.getGatewayDataStage())
    }

    /**
     * Example: cmsIds [12, 34] with idsKey "cms-ids" gives the body {"cms-ids":[12,34]}, sent as
     * UTF-8 JSON.
     */
    private fun buildIdsRequestBody(cmsIds: List<Int>, idsKey: String): RequestBody {
        val jsonBody = JSONObject().put(idsKey, JSONArray(cmsIds)).toString()
        return jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Reads the whole archive into memory and extracts each entry under filesDir/epaper_<id>. Any
     * exception ends in onFailure; otherwise onSuccess fires after the last entry, before the
     * caller runs cacheEPaperItem.
     */
    private fun unzipEPaperFiles(
        id: String,
        onFetchEPaperCallback: EPaperCallback,
        responseBody: ResponseBody,
    ) {
        try {
            val bytes = responseBody.bytes()
            val bis = ByteArrayInputStream(bytes)
            val zin = ZipInputStream(bis)
            var entry = zin.nextEntry

            while (entry != null) {
                // The target folder is created only inside the loop, so an archive without entries
                // leaves no epaper_<id> folder, and cacheEPaperItem then writes no metadata.
                val subFile = File(
                    context.filesDir.toString() +
                            "/epaper_" +
                            id,
                )
                if (!subFile.exists()) {
                    subFile.mkdirs()
                }

                val entryPath = "$subFile/${entry.name}"
                // Entries that would resolve outside the e-paper folder are skipped
                if (!File(entryPath).canonicalPath.startsWith(subFile.canonicalPath + File.separator)) {
                    zin.closeEntry()
                    entry = zin.nextEntry
                    continue
                }

                // Directory entries only create folders. closeEntry comes before nextEntry so the
                // stream moves past the entry being skipped.
                if (entry.isDirectory) {
                    File(entryPath).mkdirs()
                    zin.closeEntry()
                    entry = zin.nextEntry
                    continue
                }
                // Nested names such as pages/1.jpg need their parent folders even when the archive
                // lists no directory entry for them.
                File(entryPath).parentFile?.mkdirs()

                val outputStream = FileOutputStream(entryPath)
                val buffer = ByteArray(4096)
                // read returns -1 at the end of the current entry, not at the end of the whole
                // archive, so this loop copies exactly one entry.
                var length = zin.read(buffer)

                while (length != -1) {
                    outputStream.write(buffer, 0, length)
                    length = zin.read(buffer)
                }
                outputStream.close()
                zin.closeEntry()

                entry = zin.nextEntry
            }
            zin.close()
            onFetchEPaperCallback.onSuccess()
        } catch (e: Exception) {
            Timber.e("Can't unzip epaper zip file: $e")
            onFetchEPaperCallback.onFailure()
        }
    }

    /**
     * Writes the item's metadata as JSON next to the extracted files, where getEPaperItem reads
     * it. Nothing is written when sizeInMb is 0 or less or when the epaper folder doesn't exist;
     * an existing file is overwritten.
     */
    private fun cacheEPaperItem(ePaperItem: EPaperItemVO) {
        val file = File(
            "${context.filesDir}/epaper_${ePaperItem.id}/ePaperItem.json",
        )
        if (ePaperItem.sizeInMb > 0 && file.parentFile?.isDirectory == true) {
            if (!file.exists()) {
                file.createNewFile()
            }
            val writeString = Gson().toJson(ePaperItem)

            file.writeBytes(writeString.toByteArray())
        }
    }

    /**
     * Written with Gson here and read with Moshi in readCachedRessortTitles; MODE_PRIVATE replaces
     * any earlier content.
     */
    private fun writeRessortTitles(ressortIndex: List<String>) {
        context.openFileOutput("RESSORT_TITLES", Context.MODE_PRIVATE).use {
            val writeString = Gson().toJson(ressortIndex)
            it.write(writeString.toByteArray())
        }
    }

    /**
     * Compares a refresh with what was cached before it. The old cache has to be read before
     * writeNewsItemsFile replaces it; otherwise the comparison would only see the new data.
     */
    private fun cacheRessortNewsItems(
        ressortTitle: String,
        onUpdateNewsItemsCallback: NewsItemsCallback,
        updatedRessort: Array<NewsItem>,
    ) {
        val currentRessort = loadCachedNewsItems(ressortTitle)

        val newsItemTypes = mutableListOf<NewsItemType>()
        updatedRessort.forEach { item ->
            newsItemParser.toNewsItemType(item)?.let(newsItemTypes::add)
        }

        writeNewsItemsFile(ressortTitle, updatedRessort)

        // With no earlier cache, the file just written is read back and reported the same way as
        // on an initial fetch.
        if (currentRessort == null) {
            emitCachedRessortItems(
                ressortTitle = ressortTitle,
                callback = onUpdateNewsItemsCallback,
            )
        } else {
            // contentEquals compares the arrays element by element with equals. Example: cached
            // cms ids [1, 2] and fetched [1, 3] report onFailed, while the same ids [1, 2] with
            // changed fields report the new items. In both cases the new file has already been
            // written.
            if (!(updatedRessort contentEquals currentRessort)) {
                val currentNewsItemTypes = currentRessort.map(newsItemParser::toNewsItemType)
                val updatedNewsItemTypes = updatedRessort.map(newsItemParser::toNewsItemType)

                // Items the parser can't map are left out of both id lists before the lists are
                // compared.
                val currentContentIds = currentNewsItemTypes.mapNotNull { it?.cmsId }
                val updatedContentIds = updatedNewsItemTypes.mapNotNull { it?.cmsId }
                if (currentContentIds != updatedContentIds) {
                    onUpdateNewsItemsCallback.onFailed()
                    return
                }

                notifyNewsItemsChanges(
                    newsItemTypes = newsItemTypes,
                    callback = onUpdateNewsItemsCallback,
                )
            } else {
                notifyNewsItemsChanges(
                    newsItemTypes = newsItemTypes,
                    callback = onUpdateNewsItemsCallback,
                )
            }
        }
    }

    /**
     * onStarted and onFinished are sent only for a non-empty list; onItemsReady is always sent,
     * possibly with an empty list.
     */
    private fun notifyNewsItemsChanges(
        newsItemTypes: List<NewsItemType>,
        callback: NewsItemsCallback,
    ) {
        if (newsItemTypes.isNotEmpty()) {
            callback.onStarted()
            callback.onFinished()
        }
        callback.onItemsReady(newsItems = newsItemTypes)
    }

    /**
     * The cache file name is the ressort title itself, shared with writeNewsItemsFile and
     * deleteRessortFiles. Returns null for a missing file, unparsable JSON or a JSON null.
     */
    fun loadCachedNewsItems(ressortTitle: String): Array<NewsItem>? {
        val file = File(context.filesDir, ressortTitle)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        if (file.exists()) {
            val text = file.readText(charset = Charset.defaultCharset())
            val parsed = runCatching { moshi.adapter(Array<NewsItem>::class.java).fromJson(text)!! }
            return parsed.getOrNull()
        }
        return null
    }

    suspend fun fetchEPaperAndCacheMetaData(
        ePaperItem: EPaperItemVO,
        progressListener: ProgressListener,
        onFetchEPaperCallback: EPaperCallback,
    ) {
        fetchEPaperForIdApiCall(ePaperItem, progressListener)?.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Timber.e("Failed to fetch epaper zip file: $t")
                onFetchEPaperCallback.onFailure()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // 401 is checked first because Retrofit leaves the body null for any non-2xx
                // answer; every other error status therefore ends in the empty-body branch.
                if (response.code() == 401) {
                    onFetchEPaperCallback.onUnauthorized()
                    return
                }
                response.body()?.let {
                    // Metadata is cached only after extraction, because cacheEPaperItem writes
                    // into the folder that unzipEPaperFiles creates.
                    unzipEPaperFiles(ePaperItem.id.toString(), onFetchEPaperCallback, it)
                    cacheEPaperItem(ePaperItem)
                } ?: run {
                    Timber.e("Empty response body for epaper zip file!")
                    onFetchEPaperCallback.onFailure()
                }
            }
        },)
    }

    /**
     * There is no 401 branch here: an unauthorized answer has no body and is reported as
     * onFailure.
     */
    suspend fun fetchEPaperList(onFetchEPaperListCallback: EPaperListCallback) {
        fetchEPaperListApiCall()?.enqueue(object : Callback<Array<EPaperItemVO>> {
            override fun onFailure(call: Call<Array<EPaperItemVO>>, t: Throwable) {
                Timber.e("Failed to fetch epaper list: $t")
                onFetchEPaperListCallback.onFailure()
            }

            override fun onResponse(
                call: Call<Array<EPaperItemVO>>,
                response: Response<Array<EPaperItemVO>>,
            ) {
                response.body()?.let {
                    onFetchEPaperListCallback.onLoaded(it)
                } ?: run {
                    Timber.e("Empty response body for epaper list!")
                    onFetchEPaperListCallback.onFailure()
                }
            }
        },)
    }

    /**
     * A null title returns without any callback. On an initial fetch the answer is written to the
     * cache and then reported from it. Later fetches go through cacheRessortNewsItems so they can
     * be compared with the earlier cache.
     */
    suspend fun fetchNewsItems(
        ressortTitle: String?,
        isInitialFetch: Boolean,
        onUpdateNewsItemsCallback: NewsItemsCallback,
    ) {
        if (ressortTitle == null) return

        fetchNewsItemsApiCall(ressortTitle)?.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Timber.e(
                    "Error fetching ressort: $ressortTitle // error: $t \n\n " +
                            "Fallback to cached ressort: $ressortTitle",
                )
                // Only an initial fetch falls back to the cache; a failed refresh reports nothing
                // to the callback.
                if (isInitialFetch) {
                    emitCachedRessortItems(ressortTitle, onUpdateNewsItemsCallback)
                }
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                response.body()?.let { body ->
                    val json = parseRessortNewsItems(body, ressortTitle)
                    if (isInitialFetch) {
                        writeNewsItemsFile(ressortTitle, json)
                        emitCachedRessortItems(ressortTitle, onUpdateNewsItemsCallback)
                    } else {
                        cacheRessortNewsItems(ressortTitle, onUpdateNewsItemsCallback, json)
                    }
                } ?: run {
                    // Same rule as onFailure: the cache fallback is used only for an initial
                    // fetch.
                    Timber.e("Empty response body for ressort: $ressortTitle")
                    if (isInitialFetch) {
                        emitCachedRessortItems(ressortTitle, onUpdateNewsItemsCallback)
                    }
                }
            }
        },)
    }

    suspend fun fetchNewsItemsApiCall(ressortTitle: String): Call<JsonObject>? {
        return GatewayApi.create(
            repositoryHelper.getGatewayHeaders(false),
        )?.getNewsItems(ressortTitle, repositoryHelper.getGatewayDataStage())
    }

    suspend fun fetchRecommendationsForCmsId(
        cmsId: String,
        ressortTitle: String,
        onFetchRecommendationsForCmsIdCallback: RecommendationsCallback,
    ) {
        fetchRecommendationsForCmsIdApiCall(cmsId, ressortTitle)?.enqueue(object : Callback<List<NewsItem>> {
            override fun onFailure(call: Call<List<NewsItem>>, t: Throwable) {
                onFetchRecommendationsForCmsIdCallback.onError(t)
            }

            override fun onResponse(
                call: Call<List<NewsItem>>,
                response: Response<List<NewsItem>>,
            ) {
                // A 401 answer goes to onUnauthorized before the body is checked. Other non-2xx
                // answers carry no body and arrive at onError with the Error built below.
                if (response.code() == 401) {
                    onFetchRecommendationsForCmsIdCallback.onUnauthorized()
                    return
                }
                response.body()?.let { body ->
                    val newsItemTypes = mutableListOf<NewsItemType>()
                    // Items the parser maps to null are dropped, so onLoaded can receive an empty
                    // list.
                    for (item in body) {
                        newsItemParser.toNewsItemType(item)?.let(newsItemTypes::add)
                    }
                    onFetchRecommendationsForCmsIdCallback.onLoaded(recommendations = newsItemTypes)
                } ?: run {
                    onFetchRecommendationsForCmsIdCallback.onError(
                        Error("Empty response body for recommendations!"),
                    )
                }
            }
        },)
    }

    suspend fun fetchRessortIndex(
        persistIndex: Boolean,
        onCreateRessortIndexCallback: RessortIndexCallback,
    ) {
        // With persistIndex set, only an index that differs from ressortTitles is stored, written
        // and reported; an equal result produces no callback. Without persistIndex the raw titles
        // are reported, and neither the field nor the file changes.
        fetchRessortIndexApiCall()?.enqueue(object : Callback<Array<String>> {
            override fun onFailure(call: Call<Array<String>>, t: Throwable) {
                // Failures and empty bodies both fall back to RESSORT_TITLES, which holds the list
                // as stored after injectSwipeAds.
                Timber.e("Error fetching ressort titles: $t --> fallback to cached ressort index.")
                call.cancel()
                deliverCachedRessortIndex(
                    callback = onCreateRessortIndexCallback,
                )
            }

            override fun onResponse(call: Call<Array<String>>, response: Response<Array<String>>) {
                response.body()?.let { ressortTitles ->
                    val ressortIndex = ressortTitles.toList()
                    if (persistIndex) {
                        val ressortIndexWithAds = adMobHelper.injectSwipeAds(ressortIndex)
                        if (ressortIndexWithAds != this@ContentRepository.ressortTitles) {
                            this@ContentRepository.ressortTitles = ressortIndexWithAds
                            writeRessortTitles(this@ContentRepository.ressortTitles)
                            onCreateRessortIndexCallback.onLoaded(this@ContentRepository.ressortTitles)
                        }
                    } else {
                        onCreateRessortIndexCallback.onLoaded(ressortIndex = ressortIndex)
                    }
                } ?: run {
                    Timber.e("Empty response body for ressort index!")
                    deliverCachedRessortIndex(callback = onCreateRessortIndexCallback)
                }
            }
        },)
    }

    /**
     * pagerNumber is sent as the page number. Only the most recent call reports a result, because
     * each new call cancels the one before it.
     */
    suspend fun fetchSearchResults(
        pagerNumber: Int,
        searchString: String,
        onFetchSearchResultsCallback: SearchCallback,
    ) {
        // A new search cancels the call still held in searchCall before starting its own; the
        // cancelled call's answer is dropped.
        searchCall?.cancel()
        searchCall = fetchSearchResultsApiCall(pagerNumber, searchString)
        searchCall?.enqueue(object : Callback<Array<NewsItem>> {
            override fun onFailure(call: Call<Array<NewsItem>>, t: Throwable) {
                // A cancelled call still reaches onFailure, with isCanceled true; returning here
                // keeps a superseded search from reporting anything.
                if (call.isCanceled) return
                Timber.e("Search failed: $t")
                onFetchSearchResultsCallback.onFailure()
                searchCall = null
            }

            override fun onResponse(
                call: Call<Array<NewsItem>>,
                response: Response<Array<NewsItem>>,
            ) {
                if (call.isCanceled) return
                // An empty body reports onFailure but leaves searchCall set until the next search
                // replaces it.
                response.body()?.let { searchResults ->
                    val items = mutableListOf<NewsItemType>()
                    for (searchItem in searchResults) {
                        try {
                            val item = newsItemParser.toNewsItemType(searchItem)
                            // Only articles and openers are kept. Any other mapped type, including
                            // a null result from the parser, is logged and dropped.
                            if (item !is TeaserArticle && item !is TeaserOpenerVO) {
                                Timber.e("Can't show search item. Must be article or opener.")
                            } else {
                               items.add(item)
                            }
                        } catch (e: Throwable) {
                            // Items that can't be mapped are skipped
                        }
                    }
                    onFetchSearchResultsCallback.onLoaded(searchResults = items)
                    searchCall = null
                } ?: run {
                    Timber.e("Empty response body for search results!")
                    onFetchSearchResultsCallback.onFailure()
                }
            }
        },)
    }

    /**
     * Emits exactly one value: the body of a successful response, or null for a null API, an error
     * status, an empty body or any exception. catch sits after flowOn, so it also handles
     * exceptions raised by the request on the IO dispatcher.
     */
    fun fetchTopicPage(
        topicTitle: String,
        pageNumber: Int
    ): Flow<TopicPageVO?> {
        return flow<TopicPageVO?> {
            val response = GatewayApi.create(
                repositoryHelper.getGatewayHeaders(),
            )?.getTopicPage(
                title = topicTitle,
                pageNumber = pageNumber.toString(),
                dataStage = repositoryHelper.getGatewayDataStage(),
            )
            if (response != null && response.isSuccessful && response.body() != null) {
                emit(response.body()!!)
            } else {
                emit(null)
            }
        }.flowOn(Dispatchers.IO).catch { error ->
            Timber.e(error, "Error while fetching topic pages")
            emit(null)
        }
    }

    /**
     * The token is the last non-blank path segment of the link; for example, a path ending in
     * /giveaway/abc gives the token abc. A link that can't be converted or has no usable segment
     * gives MISSING_QUERY_PARAMETER without any request.
     */
    fun getArticleByGiveawayLink(
        giveawayLink: String,
    ): Flow<Resource<NewsItemType, *>> = flow<Resource<NewsItemType, *>> {
        val token = giveawayLink
            .toUriOrNull()
            ?.pathSegments
            ?.lastOrNull()
            ?.takeIf { it.isNotBlank() }

        if (token == null) {
            emit(
                Resource.Error(error = ArticleGiveawayError.MISSING_QUERY_PARAMETER)
            )
            return@flow
        }

        // Values from the article repository are forwarded as they arrive; an exception anywhere
        // upstream ends the flow with an UNKNOWN error through catch.
        articleRepository.getArticleByToken(token).collect {
            emit(it)
        }
    }.flowOn(Dispatchers.IO).catch {
        emit(
            value = Resource.Error(
                error = ArticleGiveawayError.UNKNOWN
            ),
        )
    }

    /**
     * Posts the ids as a JSON body and maps the answer. An empty id list gives CMS_IDS_EMPTY
     * before any request. A successful answer with a null or empty list gives NO_ARTICLE. A null
     * API, an error status or any exception gives UNKNOWN.
     */
    fun getArticles(cmsIds: List<Int>): Flow<Resource<List<NewsItemType>, ArticleError>> {
        return flow<Resource<List<NewsItemType>, ArticleError>> {
            if (cmsIds.isEmpty()) {
                emit(Resource.Error(error = ArticleError.CMS_IDS_EMPTY))
                return@flow
            }
            val gatewayApi = GatewayApi.create(
                repositoryHelper.getGatewayHeaders(),
            )
            val dataStage = repositoryHelper.getGatewayDataStage()
            val response = gatewayApi?.getArticles(
                requestBody = buildIdsRequestBody(
                    cmsIds = cmsIds,
                    idsKey = "cms-ids",
                ),
                dataStage = dataStage,
            )
            if (response != null) {
                if (response.isSuccessful) {
                    val contentItems = response
                        .body()
                        ?.takeIf { it.isNotEmpty() }

                    if (contentItems != null) {
                        val items = contentItems
                            .mapNotNull(newsItemParser::toNewsItemType)
                        emit(Resource.Success(value = items))
                    } else {
                        emit(Resource.Error(error = ArticleError.NO_ARTICLE))
                    }
                } else {
                    emit(Resource.Error(error = ArticleError.UNKNOWN))
                }
            } else {
                emit(Resource.Error(error = ArticleError.UNKNOWN))
            }
        }.flowOn(Dispatchers.IO).catch { error ->
            Timber.e("Couldn't get articles: $error")
            emit(Resource.Error(error = ArticleError.UNKNOWN))
        }
    }

    fun ressortTitleList(): List<String> = ressortTitles

    /**
     * Positions at or beyond the list size return the error title instead of indexing past the
     * end.
     */
    fun getRessortTitleAt(position: Int): String {
        return if (position < ressortTitles.size) {
            ressortTitles[position]
        } else {
            RessortTitleTypes.ErrorTitle.ERROR.value
        }
    }

    /**
     * Reads the array stored under the "data" member; for example, {"data":[...]} yields the items
     * in that array. The result is what writeNewsItemsFile caches.
     */
    fun parseRessortNewsItems(jsonObject: JsonObject, ressortTitle: String): Array<NewsItem> {
        Timber.d("New content fetched for ressort: $ressortTitle")
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return moshi.adapter(Array<NewsItem>::class.java).fromJson(jsonObject.get("data").toString())!!
    }

    /**
     * Deletes the cached news file named after each title; a file that is missing is ignored,
     * since File.delete just returns false.
     */
    fun deleteRessortFiles(ressortList: List<String>) {
        ressortList.forEach { ressortTitle ->
            File(context.filesDir, ressortTitle).let {
                it.delete()
            }
        }
    }

    /**
     * Removes every entry equal to ressortTitle and returns the index of the last one removed. The
     * result is 0 both when the title was first and when it wasn't found. Example: [A, B, C]
     * without B becomes [A, C] and returns 1.
     */
    fun removeRessortTitle(ressortTitle: String): Int {
        var indexOfTitle = 0
        val updatedTitles = mutableListOf<String>()
        ressortTitles.onEachIndexed { index, ressort ->
            if (ressort != ressortTitle) {
                updatedTitles.add(ressort)
            } else {
                indexOfTitle = index
            }
        }
        ressortTitles = updatedTitles
        return indexOfTitle
    }

    /**
     * Write errors are only logged, so a failed write is not reported to the caller that triggered
     * it.
     */
    fun writeNewsItemsFile(ressortTitle: String, newsItems: Array<NewsItem>) {
        runCatching {
            context.openFileOutput(ressortTitle, Context.MODE_PRIVATE).use {
                val writeString = Gson().toJson(newsItems)
                it.write(writeString.toByteArray())
            }
        }.onFailure { error ->
            Timber.e("Couldn't cache Ressort: $error")
        }
    }

    /**
     * Maps the HTTP status to the result: 200 with a body is Success, 200 without one is
     * AUTHOR_EMPTY, and 404 is AUTHOR_NOT_FOUND. Any other status, a null API or an exception
     * gives UNKNOWN.
     */
    fun fetchAuthorPage(
        authorAlias: String,
    ) : Flow<Resource<AuthorPageVO, AuthorError>> = flow<Resource<AuthorPageVO, AuthorError>> {
        val response = GatewayApi.create(
            repositoryHelper.getGatewayHeaders(),
        )?.getAuthorPage(
            id = authorAlias,
            dataStage = repositoryHelper.getGatewayDataStage(),
        )
        if (response == null) {
            emit(Resource.Error(error = AuthorError.UNKNOWN))
            return@flow
        }
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                val body = response.body()
                if (body != null) {
                    emit(Resource.Success(value = body))
                } else {
                    emit(Resource.Error(error = AuthorError.AUTHOR_EMPTY))
                }
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                emit(Resource.Error(error = AuthorError.AUTHOR_NOT_FOUND))
            }
            else -> {
                emit(Resource.Error(error = AuthorError.UNKNOWN))
            }
        }
    }.flowOn(Dispatchers.IO).catch { error ->
        Timber.e("Couldn't fetch author with id $authorAlias: $error")
        emit(Resource.Error(error = AuthorError.UNKNOWN))
    }

    /**
     * Reads the metadata that cacheEPaperItem stored for this id; a missing file or unparsable
     * JSON gives null.
     */
    fun getEPaperItem(id: String): EPaperItemVO? {
        val file = File(
            context.filesDir.toString() +
                    "/epaper_" +
                    id,
            "ePaperItem.json",
        )
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        if (file.exists()) {
            val text = file.readText(charset = Charset.defaultCharset())
            val parsed = runCatching { moshi.adapter(EPaperItemVO::class.java).fromJson(text) }
            return parsed.getOrNull()
        }
        return null
    }

    /**
     * Reads the ressort back from its cache file and reports it through onStarted, onFinished and
     * onItemsReady. A null title produces no callback; a missing or unreadable cache file reports
     * onFailed.
     */
    fun emitCachedRessortItems(
        ressortTitle: String?,
        callback: NewsItemsCallback,
    ) {
        if (ressortTitle == null) return
        val cachedRessort = loadCachedNewsItems(ressortTitle)
        if (cachedRessort != null) {
            callback.onStarted()
            // Tracks how many items are still expected, so onFinished fires once, at the last
            // mappable item. Example: with three items where the second can't be mapped,
            // mappedCount becomes 1, expectedCount drops to 2, and the third item makes
            // mappedCount 2 and fires onFinished.
            var expectedCount = cachedRessort.size
            val newsItemTypes = mutableListOf<NewsItemType>()
            var mappedCount = 0
            cachedRessort.forEach { item ->
                val newsItemType = newsItemParser.toNewsItemType(item)
                if (newsItemType != null) {
                    // Signals completion when the last mappable item is reached
                    if (++mappedCount == expectedCount) {
                        callback.onFinished()
                    }
                    newsItemTypes.add(newsItemType)
                } else {
                    // If all remaining items are unmappable, the decrement brings expectedCount
                    // down to mappedCount, so completion is still signalled. An empty cache file
                    // skips the loop entirely: onFinished is never called, only onItemsReady with
                    // an empty list.
                    expectedCount--
                    if (mappedCount == expectedCount) {
                        callback.onFinished()
                    }
                }
            }
            callback.onItemsReady(newsItems = newsItemTypes.toList())
        } else {
            Timber.e("Couldn't find cached news items for ressort $ressortTitle")
            callback.onFailed()
        }
    }
}
