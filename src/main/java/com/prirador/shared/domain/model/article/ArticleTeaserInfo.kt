/*
 * Holds an article's teaser fields, all nullable, so any absent value stays null.
 */
package com.prirador.shared.domain.model.article

data class ArticleTeaserInfo(
    val readTime: String?,
    val vgwortId: String?,
    val sections: List<String>?,
    val leadMedia: ArticleLeadMedia?,
    val kicker: String?,
    val title: String?,
    val leadText: String?
)
