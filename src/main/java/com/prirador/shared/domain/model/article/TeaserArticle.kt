/*
 * Holds the data needed to show an article as a teaser, and serves wherever ArticleType,
 * NewsItemType or Content is expected. Every value arrives through the primary constructor and
 * none is computed.
 */
package com.prirador.shared.domain.model.article

import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.domain.model.common.Content
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.model.topic.TopicPage

/**
 * Being a data class, equals and hashCode cover every constructor property, including the mutable
 * authors list and the reassignable topics, so changing either after storing the object in a set
 * or map changes its hash. Only authors and contentClassification have defaults.
 */
data class TeaserArticle(override val cmsId: String,
                         override val docType: Int,
                         override val publishDate: String,
                         override val updateDate: String,
                         override val sources: String?,
                         override val authors: MutableList<Author> = mutableListOf(), override val authorName: String?, override val imageUrl: String?,
                         override val image: Image?,
                         override val imageCredit: String?,
                         override val imageTitle: String?, override val imageSubtitle: String?, override val subtitle: String,
                         override val title: String,
                         override val teaserText: String,
                         override val detail: ArticleDetail?, override val timestamp: Long, override val ressort: String?,
                         override val contentClassification: String = "",
                         override var topics: MutableList<TopicPage>?,
                         override val relatedTopics: List<String>?, override val premium: Boolean?,
                         override val descriptionHtml : String?,
                         override val documentUrl : String?): ArticleType, NewsItemType, Content
