package unnamed

import com.prirador.shared.domain.model.article.ArticleElement

/**
 * Elements whose data carries `paywalled: true` stand behind the paywall: they keep their own type
 * and are shown only with content access.
 */
fun ArticleElement.isPaywalled(): Boolean = data?.get("paywalled") == true
