/*
 * Parcelable lead media with a credit, a title, an image as both a URL and an ImageVO, and plain
 * and HTML descriptions.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleLeadMediaVO(
    val credit: String?,
    val title: String?,
    val imageUrl: String?,
    val image: ImageVO?,
    val descriptionText: String?,
    val descriptionHtml: String?,
) : Parcelable
