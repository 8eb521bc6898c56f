/*
 * Immutable data for an author page: title and URL are required, job title, image and teaser text
 * may be null, plus teaser articles and social media links.
 */
package de.jaltetor.one.data.models.content

import com.prirador.shared.domain.model.article.TeaserArticle

data class AuthorPageVO(
    val title: String,
    val jobTitle: String?,
    val imageUrl: String?,
    val teaserText: String?,
    val url: String,
    val teaser: List<TeaserArticle>,
    val socialMediaLinks: SocialMediaLinks
)
