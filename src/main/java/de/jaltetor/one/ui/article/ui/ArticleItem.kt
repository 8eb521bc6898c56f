/*
 * Defines the closed set of item kinds an article list can hold: a header for the article, one
 * wrapped content element, a giveaway entry and a list of recommended articles.
 */
package de.jaltetor.one.ui.article.ui

import com.prirador.shared.domain.model.article.ArticleElement
import com.prirador.shared.domain.model.article.ArticleType

sealed class ArticleItem {
    /**
     * showArticleImageError is a constructor var of a data class, so flipping it changes this
     * instance's equals and hashCode.
     */
    data class ArticleHeaderItem(
        val article: ArticleType,
        var showArticleImageError: Boolean
    ) : ArticleItem()

    class ArticleElementItem(private val element: ArticleElement) : ArticleItem() {
        val articleElement: ArticleElement
            get() = element

        /**
         * Each accessor reads its key from element.data and yields null when data is null, the key
         * is absent or the value is not a String.
         */
        val content: String?
            get() = element.data?.get("content") as? String?
        val html: String?
            get() = element.data?.get("html") as? String?
        val url: String?
            get() = element.data?.get("url") as? String?

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticleElementItem) return false

            // Equality and hashCode use only the wrapped element, so two items wrapping equal
            // elements compare equal and hash alike.
            if (element != other.element) return false

            return true
        }

        override fun hashCode(): Int {
            return element.hashCode()
        }

        override fun toString(): String {
            return "ArticleElementItem(articleElement=$element)"
        }
    }

    data class GiveawayItem(
        val article: ArticleType
    ) : ArticleItem()

    data class RecommendationsItem(
        val recommendations: List<ArticleType>
    ) : ArticleItem()
}
