/*
 * Fetches articles and giveaway links through ArticleApi and turns each outcome into a Resource
 * flow. Each method returns a cold flow that makes one API call per collection, emits a Success or
 * a typed error, and converts exceptions thrown upstream into an error value in catch. The work
 * runs on Dispatchers.IO through flowOn. Responses are turned into NewsItemType by newsItemMapper,
 * and getArticles also reads the data stage from preferencesDataSource on every collection.
 */
package com.prirador.shared.data.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleError
import com.prirador.shared.domain.model.article.ArticleGiveawayError
import com.prirador.shared.domain.model.article.ArticleGiveawayLink
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.repository.ArticleRepository
import com.prirador.shared.network.api.ArticleApi
import com.prirador.shared.network.model.news.NewsItem
import com.prirador.shared.network.toJsonRequestBody
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ArticleRepositoryImpl(
    private val articleApi: ArticleApi,
    private val newsItemMapper: Mapper<NewsItem, NewsItemType?>,
    private val preferencesDataSource: PreferencesDataSource,
) : ArticleRepository {

    companion object {
        @Deprecated("cms-ids is deprecated.")
        const val CMS_IDS_KEY = "cms-ids"
    }

    /**
     * An empty id list returns CMS_IDS_EMPTY without sending a request. A 2xx response with a null
     * or empty body gives NO_ARTICLE, and a non-2xx response gives UNKNOWN. A thrown exception
     * also gives UNKNOWN, whether it comes from the network or from parsing.
     */
    override fun getArticles(cmsIds: List<Int>): Flow<Resource<List<NewsItemType>, ArticleError>> {
        return flow<Resource<List<NewsItemType>, ArticleError>> {
            if (cmsIds.isEmpty()) {
                emit(Resource.Error(ArticleError.CMS_IDS_EMPTY))
                return@flow
            }

            val cmsIdsArray = JsonArray()
            cmsIds.forEach { id ->
                cmsIdsArray.add(id)
            }
            // The ids are sent as a JSON body under CMS_IDS_KEY. For example, ids [3, 7] produce
            // {"cms-ids":[3,7]}.
            val jsonObject = JsonObject().apply {
                add(CMS_IDS_KEY, cmsIdsArray)
            }
            val requestBody = jsonObject.toJsonRequestBody()
            val response = articleApi.getArticlesForCmsIds(
                body = requestBody,
                dataStageQueryParam = preferencesDataSource.getDataStage(),
            )
            if (response.isSuccessful) {
                // takeIf turns an empty list into null, so an empty list and a missing body both
                // reach the NO_ARTICLE branch.
                val items = response.body()?.takeIf { it.isNotEmpty() }
                if (items != null) {
                    // Items that the mapper maps to null are dropped. Success can therefore hold
                    // fewer items than the server returned, and possibly none.
                    emit(Resource.Success(items.mapNotNull { newsItemMapper.map(it) }))
                } else {
                    emit(Resource.Error(ArticleError.NO_ARTICLE))
                }
            } else {
                emit(Resource.Error(ArticleError.UNKNOWN))
            }
        }.catch {
            emit(Resource.Error(ArticleError.UNKNOWN))
        }.flowOn(Dispatchers.IO)
    }

    override fun getGiveawayToken(
        cmsId: String,
        platform: String,
        product: String,
    ): Flow<Resource<ArticleGiveawayLink, GatewayError>> {
        return flow<Resource<ArticleGiveawayLink, GatewayError>> {
            val response = articleApi.getArticleGiveawayToken(
                cmsId = cmsId,
                platform = platform,
                product = product,
            )
            if (response.isSuccessful) {
                // emit returns Unit, so the elvis branch runs only when a 2xx response has a null
                // body.
                response.body()?.let {
                    emit(Resource.Success(it))
                } ?: emit(Resource.Error(GatewayError.EMPTY_RESPONSE))
            } else {
                emit(Resource.Error(GatewayError.UNKNOWN))
            }
        }.catch { cause ->
            val error = if (cause is IOException) GatewayError.NETWORK else GatewayError.UNKNOWN
            emit(Resource.Error(error))
        }.flowOn(Dispatchers.IO)
    }

    override fun getArticleByToken(token: String): Flow<Resource<NewsItemType, ArticleGiveawayError>> {
        return flow<Resource<NewsItemType, ArticleGiveawayError>> {
            // There is no status check here because the call yields the item directly. A null
            // mapping result becomes PARSING_ERROR, and anything thrown is sorted by the catch
            // below.
            val response = articleApi.getArticleForGiveawayToken(token = token)
            val item = newsItemMapper.map(response)
            if (item != null) {
                emit(Resource.Success(item))
            } else {
                emit(Resource.Error(ArticleGiveawayError.PARSING_ERROR))
            }
        }.catch { cause ->
            val error = if (cause is IOException) ArticleGiveawayError.NETWORK else ArticleGiveawayError.UNKNOWN
            emit(Resource.Error(error))
        }.flowOn(Dispatchers.IO)
    }
}
