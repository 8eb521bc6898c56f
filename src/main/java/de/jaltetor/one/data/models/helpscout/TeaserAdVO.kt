/*
 * News list entry that carries an ad unit, its targeting and its allowed size options.
 */
package de.jaltetor.one.data.models.helpscout

import com.prirador.shared.domain.model.news.NewsItemType
import de.jaltetor.one.data.models.content.TargetingVO

data class TeaserAdVO (
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
    val adUnitId: String,
    val targeting: TargetingVO,
    val sizes: List<List<Int>>,
    val contentUrl: String
): NewsItemType
