/*
 * Converts a domain TeaserArticle into the teaser UI model, copying cmsId into articleId and
 * passing title, subtitle, image URL and author name through unchanged.
 */
package com.prirador.shared.presentation.article

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.article.TeaserArticle
import unnamed.ArticleTeaserUiModel

class ArticleTeaserUiMapper : Mapper<TeaserArticle, ArticleTeaserUiModel> {
    override fun map(input: TeaserArticle): ArticleTeaserUiModel =
        ArticleTeaserUiModel(
            articleId = input.cmsId,
            title = input.title,
            subTitle = input.subtitle,
            imageUrl = input.imageUrl,
            authorName = input.authorName,
        )
}
