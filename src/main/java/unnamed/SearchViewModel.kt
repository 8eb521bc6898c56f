package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.ui.search.ui.SearchEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the search screen: searches the gateway for each query page by page, marks bookmarked
 * results, and keeps the recent searches in the preferences ("/"-joined, newest first, at most
 * 25), as the older SearchPresenter stored them.
 */
class SearchViewModel(
    private val contentRepository: ContentRepository,
    private val preferences: PreferencesDataSource,
    private val bookmarkRepository: BookmarkRepository,
    private val contentViewModel: ContentViewModel,
) : ViewModel() {
    private val _state = MutableStateFlow(SearchScreenState(recentSearches = recentSearches()))
    val state: StateFlow<SearchScreenState> = _state.asStateFlow()

    private var page = 1
    private var loadingMore = false

    // Answers of an earlier search (or page) arrive with an older number and are dropped.
    private var request = 0

    init {
        viewModelScope.launch {
            bookmarkRepository.bookmarkedIds.collect { ids ->
                _state.update { s -> s.copy(results = s.results.map { it.copy(isBookmarked = it.teaser.cmsId in ids) }) }
            }
        }
    }

    fun onEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.QueryChanged -> search(event.query)
            SearchEvent.ClearQuery -> search("")
            SearchEvent.LoadMore -> loadMore()
            is SearchEvent.RecentSearchClicked -> search(event.searchTerm)
            is SearchEvent.RecentSearchRemoved -> removeRecentSearch(event.searchTerm)
            is SearchEvent.TeaserClicked -> addRecentSearch(_state.value.query.trim())
            else -> Unit
        }
    }

    fun teaser(cmsId: String): ArticleType? = _state.value.results.firstOrNull { it.teaser.cmsId == cmsId }?.teaser

    private fun search(query: String) {
        page = 1
        loadingMore = false
        val number = ++request
        _state.update {
            it.copy(query = query, results = emptyList(), isLoading = query.isNotBlank(), hasMore = false,
                isError = false, error = null, recentSearches = recentSearches())
        }
        if (query.isNotBlank()) fetch(number, query.trim())
    }

    private fun loadMore() {
        val s = _state.value
        if (loadingMore || s.isLoading || !s.hasMore || s.query.isBlank()) return
        loadingMore = true
        page++
        fetch(++request, s.query.trim())
    }

    private fun fetch(number: Int, query: String) {
        val first = page == 1
        viewModelScope.launch {
            contentRepository.fetchSearchResults(page, query, object : ContentRepository.SearchCallback {
                override fun onLoaded(searchResults: List<NewsItemType>) {
                    if (number != request) return
                    val ids = bookmarkRepository.bookmarkedIds.value
                    val items = searchResults.filterIsInstance<ArticleType>().map {
                        SearchItem(it, it.cmsId in ids, contentViewModel.premiumBadge(it.premium == true))
                    }
                    loadingMore = false
                    _state.update { s ->
                        s.copy(results = (s.results + items).distinctBy { it.teaser.cmsId }, isLoading = false,
                            hasMore = searchResults.isNotEmpty())
                    }
                }

                override fun onFailure() {
                    if (number != request) return
                    loadingMore = false
                    if (first) _state.update { it.copy(isLoading = false, isError = true, error = null) }
                    else page--
                }
            })
        }
    }

    private fun recentSearches(): List<String> =
        preferences.getSearchItems()?.split("/")?.filter { it.isNotEmpty() } ?: emptyList()

    private fun addRecentSearch(query: String) {
        if (query.isEmpty()) return
        val items = (listOf(query) + recentSearches().filter { it != query }).take(25)
        preferences.setSearchItems(items.joinToString("/"))
    }

    private fun removeRecentSearch(searchTerm: String) {
        val items = recentSearches().filter { it != searchTerm }
        if (items.isEmpty()) preferences.clearSearchItems() else preferences.setSearchItems(items.joinToString("/"))
        _state.update { it.copy(recentSearches = items) }
    }
}
