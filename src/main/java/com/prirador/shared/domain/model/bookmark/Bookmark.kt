/*
 * Wraps a teaser article as a saved bookmark with optional owner and timestamps.
 */
package com.prirador.shared.domain.model.bookmark

import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.common.Content

/**
 * Only resourceId and data are required; contentClassification defaults to the article's value,
 * which works because data is declared first.
 */
data class Bookmark(
    val resourceId: String,
    val platformId: String? = null,
    val accountId: String? = null,
    val creationTime: String? = null,
    val lastModified: String? = null,
    val data: TeaserArticle,
    override val contentClassification: String = data.contentClassification
) : Content
