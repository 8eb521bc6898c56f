package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.news.NewsItemType

/**
 * Finance feed item.
 */
data class StocksVO(
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
) : NewsItemType
