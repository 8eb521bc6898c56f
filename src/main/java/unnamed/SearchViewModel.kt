/*
 * Turns the search presenter's callbacks into one SearchScreenState flow. Screen events start a
 * new search, ask for the next page or edit the recent searches. The presenter answers through
 * showResults or showFailure, which merge a page into the state. A coroutine rewrites the bookmark
 * flag of the shown results whenever the bookmarked ids change. page and loadingMore are shared by
 * the request and callback sides: they tell a first page from a further one and drop answers
 * nobody waits for.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
 * State of the search screen: the view of its [SearchContract] presenter, which searches the
 * gateway page by page and keeps the recent searches; marks bookmarked results.
 */
class SearchViewModel(
    private val presenter: SearchContract,
    private val bookmarkRepository: BookmarkRepository,
    private val contentViewModel: ContentViewModel,
) : ViewModel(), SearchView {
    /**
     * The first recent searches are read from the presenter before init attaches this view.
     */
    private val _state = MutableStateFlow(SearchScreenState(recentSearches = recentSearches()))
    val state: StateFlow<SearchScreenState> = _state.asStateFlow()

    /**
     * The last result page requested; showFailure steps it back when a further page fails.
     */
    private var page = 1
    private var loadingMore = false

    init {
        presenter.attachView(this)
        viewModelScope.launch {
            // This updates only results already in the state; new results take their flag from the
            // repository value read in showResults.
            bookmarkRepository.bookmarkedIds.collect { ids ->
                _state.update { s -> s.copy(results = s.results.map { it.copy(isBookmarked = it.teaser.cmsId in ids) }) }
            }
        }
    }

    fun onEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.QueryChanged -> search(event.query)
            // Searching for the empty string resets the results and refreshes the recent searches
            // without sending a request.
            SearchEvent.ClearQuery -> search("")
            SearchEvent.LoadMore -> loadMore()
            is SearchEvent.RecentSearchClicked -> search(event.searchTerm)
            is SearchEvent.RecentSearchRemoved -> removeRecentSearch(event.searchTerm)
            is SearchEvent.TeaserClicked -> addRecentSearch(_state.value.query.trim())
            else -> Unit
        }
    }

    /**
     * Looks only among the results shown now, so it returns null once a new query has emptied the
     * list.
     */
    fun teaser(cmsId: String): ArticleType? = _state.value.results.firstOrNull { it.teaser.cmsId == cmsId }?.teaser

    private fun search(query: String) {
        page = 1
        loadingMore = false
        _state.update {
            // isLoading is set only for a non-blank query, so a blank query shows the recent
            // searches and any late answer is dropped by showResults.
            it.copy(query = query, results = emptyList(), isLoading = query.isNotBlank(), hasMore = false,
                isError = false, error = null, recentSearches = recentSearches())
        }
        if (query.isNotBlank()) presenter.startSearch(page, query.trim())
    }

    private fun loadMore() {
        val s = _state.value
        // While page 2 is in flight, loadingMore is true, so a second LoadMore cannot ask for page
        // 3 before page 2 has arrived.
        if (loadingMore || s.isLoading || !s.hasMore || s.query.isBlank()) return
        loadingMore = true
        page++
        presenter.startSearch(page, s.query.trim())
    }

    // A search the screen no longer waits for (the query was cleared) is dropped.
    override fun showResults(searchResults: List<NewsItemType>) {
        if (!_state.value.isLoading && !loadingMore) return
        val ids = bookmarkRepository.bookmarkedIds.value
        val items = searchResults.filterIsInstance<ArticleType>().map {
            SearchItem(it, it.cmsId in ids, contentViewModel.premiumBadge(it.premium == true))
        }
        loadingMore = false
        // distinctBy keeps the first occurrence, so a teaser repeated on a later page stays at its
        // earlier place. hasMore checks the unfiltered page: a page of only non-article items adds
        // nothing but keeps paging on, and only an empty page ends it.
        _state.update { s ->
            s.copy(results = (s.results + items).distinctBy { it.teaser.cmsId }, isLoading = false,
                hasMore = searchResults.isNotEmpty())
        }
    }

    override fun showFailure() {
        if (!_state.value.isLoading && !loadingMore) return
        loadingMore = false
        // A failed first page shows the error state. A failed later page only rolls page back, for
        // example from 3 to 2, so the next LoadMore asks for page 3 again and the shown results
        // stay.
        if (page == 1) _state.update { it.copy(isLoading = false, isError = true, error = null) }
        else page--
    }

    /**
     * A null list from the presenter gives an empty one, and empty entries are dropped.
     */
    private fun recentSearches(): List<String> =
        presenter.getRecentSearches()?.filter { it.isNotEmpty() } ?: emptyList()

    private fun addRecentSearch(query: String) {
        if (query.isNotEmpty()) presenter.addRecentSearch(query)
    }

    private fun removeRecentSearch(searchTerm: String) {
        presenter.removeRecentSearch(searchTerm)
        _state.update { it.copy(recentSearches = recentSearches()) }
    }

    /**
     * Detaching drops the presenter's reference to this view model once it is cleared.
     */
    override fun onCleared() {
        presenter.detachView()
    }
}
