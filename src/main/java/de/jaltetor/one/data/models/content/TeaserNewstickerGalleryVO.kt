package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.news.NewsItemType

/**
 * A titled row of news ticker entries.
 */
data class TeaserNewstickerGalleryVO(
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
    val title: String,
    val items: List<NewsTickerItemVO>,
) : NewsItemType
