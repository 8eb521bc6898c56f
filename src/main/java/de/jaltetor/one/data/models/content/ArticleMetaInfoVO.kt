/*
 * Parcelable meta info that pairs the required teaser info with an optional URL.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleMetaInfoVO(
    val article: ArticleTeaserInfoVO,
    val url: String?,
) : Parcelable
