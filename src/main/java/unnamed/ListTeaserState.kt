package unnamed

import com.prirador.shared.domain.model.article.TeaserArticle

/**
 * Data class representing the state of a single article teaser.
 */
data class ListTeaserState(
    val article: TeaserArticle,
    val isBookmarked: Boolean,
    val leadingIconResId: Int?,
    val isLoading: Boolean = false
)
