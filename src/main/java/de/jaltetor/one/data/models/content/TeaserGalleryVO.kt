package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType

/**
 * A titled, horizontally scrolled row of article teasers.
 */
data class TeaserGalleryVO(
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
    val title: String,
    val items: List<TeaserArticle>,
) : NewsItemType
