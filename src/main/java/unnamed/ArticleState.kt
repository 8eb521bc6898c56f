/*
 * Holds an immutable snapshot of an article screen: the article, loading and error flags, access,
 * paywall and recommendation state.
 */
package unnamed

import com.prirador.shared.domain.model.article.ArticleType

/**
 * Every field has a default, so ArticleState() is a complete initial state and copy() changes
 * single fields.
 */
data class ArticleState(
    val article: ArticleType? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val externalContentConsentGiven: Boolean = false,
    val hasContentAccess: Boolean? = null,
    val isContentRefreshAllowed: Boolean = true,
    val showArticleImageError: Boolean = false,
    val endOfArticleReached: Boolean = false,
    val recommendations: List<ArticleType>? = null,
    val isContentReloadAllowed: Boolean = true,
    val isArticleDataLoadingPending: Boolean = false,
    val isPayWallVisible: Boolean = false,
    val isWebPayWallAllowed: Boolean = false,
)
