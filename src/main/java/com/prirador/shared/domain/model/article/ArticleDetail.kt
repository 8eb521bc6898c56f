package com.prirador.shared.domain.model.article

/**
 * Content type containing structured information about a [ArticleType].
 *
 * @property elements the list of [ArticleElement]s representing the individual elements of an article, i.e., paragraphs, inline images, etc.
 * @property metaInfo the [ArticleMetaInfo] containing meta data, i.e., categories, tags, an overline, etc.
 */
data class ArticleDetail(
    val elements: List<ArticleElement>,
    val metaInfo: ArticleMetaInfo,
)
