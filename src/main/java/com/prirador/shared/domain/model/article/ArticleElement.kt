package com.prirador.shared.domain.model.article

/**
 * Generic content type container for any kind of content.
 *
 * @param type the type denoting an individual type of content, i.e., an inline image, a paragraph, a pull quote, etc.
 * @param data the payload as a [Map] that can be processed appropriately for the individual content [type].
 */
data class ArticleElement(
    val type: String?,
    val data: Map<String, Any?>?,
)
