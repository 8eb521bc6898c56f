package unnamed

/**
 * What the search screen shows: the query, its results (page by page), the recent searches for a
 * blank query, and the load and error flags.
 */
data class SearchScreenState(
    val query: String = "",
    val results: List<SearchItem> = emptyList(),
    val recentSearches: List<String> = emptyList(),
    val isLoading: Boolean = false,
    val hasMore: Boolean = false,
    val isError: Boolean = false,
    val error: String? = null,
)
