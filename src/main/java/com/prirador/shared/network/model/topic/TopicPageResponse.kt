/*
 * Wraps one page of topic teasers with non-null total, page and page-size fields.
 */
package com.prirador.shared.network.model.topic

import com.prirador.shared.domain.model.topic.TopicPageTeaser

data class TopicPageResponse(
    val topics: List<TopicPageTeaser>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
