package unnamed

import com.prirador.shared.domain.model.article.ArticleElement

/**
 * Elements of type "paywall" stand behind the paywall: they are shown only with content access.
 */
fun ArticleElement.isPaywalled(): Boolean = type == "paywall"
