/*
 * Holds one news ticker entry; cmsId, publishDate and timestamp override NewsItemType, so it fits
 * wherever that type is expected.
 */
package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.news.NewsItemType

data class NewsTickerItemVO (
    val title: String,

    val subtitle: String,

    val premium: Boolean,

    val imageUrl: String?,

    override val cmsId: String,

    override val publishDate: String,

    override val timestamp: Long
) : NewsItemType {
}
