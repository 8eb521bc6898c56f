package com.prirador.shared.domain.model.article

/**
 * Container that represents a giveaway link including the token which identifies the unique user as
 * well as the [cmsId] to identify the giveaway Article.
 *
 * @param token the token to identify a unique user.
 * @param cmsId the ID of the giveaway article.
 */
data class ArticleGiveawayLink(
    val token: String,
    val cmsId: String
)
