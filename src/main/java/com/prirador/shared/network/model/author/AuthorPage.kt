/*
 * Immutable holder for an author page: title, url, optional job title, image and teaser text,
 * teaser articles and social media links.
 */
package com.prirador.shared.network.model.author

import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.network.model.media.SocialMediaLinks

data class AuthorPage(
  val title: String,
  val jobTitle: String?,
  val imageUrl: String?,
  val teaserText: String?,
  val url: String,
  val teaser: List<TeaserArticle>,
  val socialMediaLinks: SocialMediaLinks
)
