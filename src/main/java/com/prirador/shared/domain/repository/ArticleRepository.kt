/*
 * Declares the article data contract: lookups by a list of cmsIds or by a token, and a giveaway
 * token request, each delivered as a Flow of Resource holding either the result or a typed error.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleError
import com.prirador.shared.domain.model.article.ArticleGiveawayError
import com.prirador.shared.domain.model.article.ArticleGiveawayLink
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.news.NewsItemType
import kotlinx.coroutines.flow.Flow

interface ArticleRepository {
    fun getArticles(cmsIds: List<Int>): Flow<Resource<List<NewsItemType>, ArticleError>>
    /**
     * Token lookup reports failures as ArticleGiveawayError rather than the ArticleError used by
     * getArticles.
     */
    fun getArticleByToken(token: String): Flow<Resource<NewsItemType, ArticleGiveawayError>>
    /**
     * Takes cmsId as a String, whereas getArticles takes Int ids.
     */
    fun getGiveawayToken(
        cmsId: String,
        platform: String,
        product: String,
    ): Flow<Resource<ArticleGiveawayLink, GatewayError>>
}
