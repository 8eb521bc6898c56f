package de.jaltetor.one.util.extensions

import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.util.helper.InternalLinkHelper
import unnamed.LinkType

/**
 * True when the article's URL is not one of the publisher's own links; an article without a URL
 * opens in the app.
 */
fun ArticleType.shouldOpenInWebView(): Boolean =
    articleUrl()?.ifEmpty { null }?.let { InternalLinkHelper.determineLinkTypeWiwo(it) != LinkType.INTERNAL } ?: false
