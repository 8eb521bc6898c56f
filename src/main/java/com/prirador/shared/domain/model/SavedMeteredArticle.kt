package com.prirador.shared.domain.model

/**
 * Entity representing a metered article (in combination with the date).
 *
 * @param cmsId the ID of the metered article.
 * @param date the timestamp.
 */
data class SavedMeteredArticle(
    val cmsId: String,
    val date: Long,
)
