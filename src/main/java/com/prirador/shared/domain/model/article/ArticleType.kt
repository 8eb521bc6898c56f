/*
 * Declares the properties every article implementation exposes: text, dates, CMS id, premium flag,
 * authorship, image details, topics, section and detail content.
 */
package com.prirador.shared.domain.model.article

import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.domain.model.topic.TopicPage

interface ArticleType {
    val title: String?
    val subtitle: String?
    val teaserText: String?
    val descriptionHtml: String?
    val publishDate: String?
    val updateDate: String?
    val cmsId: String?
    val premium: Boolean?
    val authors: List<Author>?
    val authorName: String?
    val image: Image?
    val imageUrl: String?
    val imageCredit: String?
    val imageTitle: String?
    val imageSubtitle: String?
    val sources: String?
    val topics: List<TopicPage>?
    val relatedTopics: List<String>?
    val ressort: String?
    val detail: ArticleDetail?
    val timestamp: Long
    /**
     * Alongside timestamp, docType is one of just two non-nullable members, so every
     * implementation must supply both.
     */
    val docType: Int
    val documentUrl: String?
}
