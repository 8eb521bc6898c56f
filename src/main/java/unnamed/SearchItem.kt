package unnamed

import com.prirador.shared.domain.model.article.ArticleType

/** One search result: the article teaser, its bookmark state and its badge drawable (premium). */
data class SearchItem(
    val teaser: ArticleType,
    val isBookmarked: Boolean,
    val badge: Int?,
)
