package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.news.NewsItemType

/**
 * "N in 1" teaser feed item.
 */
data class TeaserNin1VO(
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
) : NewsItemType
