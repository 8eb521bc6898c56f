/*
 * Holds one opener teaser as an immutable value that supplies every property required by
 * NewsItemType and ArticleType, so the same object can be passed wherever either interface is
 * expected.
 */
package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.article.ArticleDetail
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.model.topic.TopicPage

/**
 * Only authors, imageTitle, topics and relatedTopics have defaults, so callers must pass every
 * other value; authors falls back to an empty list rather than null, while the three trailing
 * fields default to null.
 */
data class TeaserOpenerVO(
    override val cmsId: String,
    override val docType: Int,
    override val publishDate: String,
    override val updateDate: String,
    override val sources: String?,
    override val authors: List<Author> = ArrayList(),
    override val authorName: String?,
    override val imageUrl: String?,
    override val image: Image?,
    override val imageCredit: String?,
    override val imageSubtitle: String?,
    override val subtitle: String,
    override val title: String,
    override val teaserText: String,
    override val documentUrl: String?,
    override val detail: ArticleDetail?,
    override val timestamp: Long,
    override val ressort: String?,
    override val premium: Boolean?,
    override val descriptionHtml: String?,
    override val imageTitle: String? = null,
    override val topics: List<TopicPage>? = null,
    override val relatedTopics: List<String>? = null,
) : NewsItemType, ArticleType
