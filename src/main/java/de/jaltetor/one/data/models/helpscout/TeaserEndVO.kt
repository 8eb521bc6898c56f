/*
 * News list item with only the shared NewsItemType fields and no extra data.
 */
package de.jaltetor.one.data.models.helpscout

import com.prirador.shared.domain.model.news.NewsItemType

data class TeaserEndVO (
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long
): NewsItemType
