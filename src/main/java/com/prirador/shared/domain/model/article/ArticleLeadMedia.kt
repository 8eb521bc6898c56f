package com.prirador.shared.domain.model.article

import com.prirador.shared.domain.model.media.Image

/**
 * Article content media type supporting only images (and their display information).
 *
 * @property credit the credits for the corresponding [image].
 * @property image the lead media container [Image].
 * @property descriptionText the image description as plain text formatting.
 * @property descriptionHtml the image description as HTML formatting.
 */
data class ArticleLeadMedia(
    val credit: String?,
    val title: String?,
    val imageUrl: String?,
    val image: Image?,
    val descriptionText: String?,
    val descriptionHtml: String?,
)
