package unnamed

import com.prirador.shared.domain.model.news.NewsItemType

/**
 * State of one ressort's news list.
 */
data class ArticleSyncState(
    val ressortTitle: String? = null,
    val newsItems: List<NewsItemType> = emptyList(),
    val selectedIndex: Int? = null,
    val isRefreshing: Boolean = false,
    val isFetching: Boolean = false,
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
)
