/*
 * Parcelable article body that holds the ordered content elements and the article's meta info.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleDetailVO(
    val elements: List<ArticleElementVO>,
    val metaInfo: ArticleMetaInfoVO,
) : Parcelable
