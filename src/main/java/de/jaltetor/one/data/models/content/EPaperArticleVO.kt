/*
 * Immutable record of one e-paper article, tied to its page by pageNumber; every text field is
 * non-null.
 */
package de.jaltetor.one.data.models.content

data class EPaperArticleVO(
    val id: String,
    val pageNumber: Int,
    val subtitle: String,
    val headline: String,
    val title: String,
    val prefix: String,
    val body: String,
    val author: String
)
