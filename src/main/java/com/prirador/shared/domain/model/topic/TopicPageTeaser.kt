/*
 * Data holder for one teaser listed on a topic page.
 */
package com.prirador.shared.domain.model.topic

import com.prirador.shared.domain.model.common.Content

/**
 * It implements Content, so contentClassification can be left out at construction and falls back
 * to its default; timestamp and premium may be null.
 */
data class TopicPageTeaser(
    val cmsId: String,
    val subtitle: String?,
    val imageUrl: String?,
    val title: String,
    val teaserText: String?,
    val publishDate: String,
    val timestamp: Long?,
    override val contentClassification: String = "",
    val premium: Boolean?,
) : Content
