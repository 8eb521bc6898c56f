/*
 * Returns an article's URL from its detail metadata, or null when the article has no detail.
 */
package com.prirador.shared.domain.extensions

import com.prirador.shared.domain.model.article.ArticleType

fun ArticleType.articleUrl(): String? = detail?.metaInfo?.url
