package unnamed

import com.prirador.shared.domain.model.article.ArticleType

/**
 * articleRequest is (cmsId, the already loaded article or null, whether it came from a giveaway
 * link); articles holds the loaded articles by cmsId.
 */
data class ArticlesUiState(
    val articleRequest: Triple<String?, ArticleType?, Boolean>? = null,
    val articles: Map<String?, ArticleType> = emptyMap(),
    val utmParams: Map<String, String> = emptyMap(),
    val isLoaded: Boolean = false,
    val isDialogShown: Boolean = false,
)
