package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.topic.TopicPageTeaser

/**
 * A topic page with one page of its teasers.
 */
data class TopicPageVO(
    val title: String,
    val topicId: String?,
    val teaserText: String?,
    val imageUrl: String?,
    val url: String,
    val teaser: List<TopicPageTeaser>,
)
