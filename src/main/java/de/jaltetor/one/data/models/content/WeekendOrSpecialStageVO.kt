package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.article.TeaserArticle

/**
 * Content of a special, coach or market week stage; TeaserStageVO says which one.
 */
data class WeekendOrSpecialStageVO(
    val title: String,
    val leadTextHtml: String?,
    val headlineLinkTarget: String?,
    val items: List<TeaserArticle>,
)
