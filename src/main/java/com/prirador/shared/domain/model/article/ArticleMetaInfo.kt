/*
 * Bundles an article's teaser data with its optional URL, layout and audio settings.
 */
package com.prirador.shared.domain.model.article

data class ArticleMetaInfo(
    val article: ArticleTeaserInfo,
    val url: String?,
    val layout: String?,
    val audioSettings: AudioSettings?
)
