package unnamed

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.news.NewsItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Search presenter class.
 *
 * @property contentRepository repository that runs the search
 */
class SearchPresenter(
    private val contentRepository: ContentRepository,
    private val preferences: PreferencesDataSource,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : SearchContract {

    private var view: SearchView? = null

    private var searchJob: Job? = null

    /**
     * Recent searches are stored as one "/"-joined string. An emptied list clears the key instead
     * of storing "".
     */
    override fun removeRecentSearch(searchItem: String) {
        // Nothing stored means nothing to remove.
        val searchItemsMutable: MutableList<String> = getRecentSearches()?.toMutableList() ?: return

        // remove search item from list
        searchItemsMutable.remove(searchItem)

        if (searchItemsMutable.isEmpty()) preferences.clearSearchItems()
        else {
            val allSearchItems: String = searchItemsMutable.joinToString("/")
            preferences.setSearchItems(allSearchItems)
        }
    }

    override fun startSearch(page: Int, query: String) {
        // The previous search is cancelled first, so searchJob always refers to the latest launch.
        searchJob?.cancel()
        searchJob = scope.launch {
            // Only the latest search's answer reaches the view, so an answer of a replaced query
            // that was already on its way is dropped.
            val search = coroutineContext.job
            contentRepository.fetchSearchResults(page, query, object : ContentRepository.SearchCallback {
                override fun onLoaded(searchResults: List<NewsItemType>) {
                    // view is null after detachView, and results arriving then are dropped.
                    if (search === searchJob) view?.showResults(searchResults)
                }

                override fun onFailure() {
                    if (search === searchJob) view?.showFailure()
                }
            })
        }
    }

    /**
     * Moves searchItem to the front and caps the list at 25. For example, with 25 stored, index 24
     * is dropped before insertion.
     */
    override fun addRecentSearch(searchItem: String) {
        val allSearchItems: String? = preferences.getSearchItems()
        var searchItemsMutable = mutableListOf<String>()

        // A stored value without "/" is a single item.
        if (allSearchItems != null && allSearchItems != "") {
            searchItemsMutable = if (allSearchItems.contains("/")) allSearchItems.split("/").toMutableList() else searchItemsMutable.apply {
                add(allSearchItems)
            }
        }

        if (allSearchItems?.contains(searchItem) == true) {
            // The loop keeps the last exact match, so at most one entry is removed.
            var searchItemIndex: Int? = null
            searchItemsMutable.mapIndexed { index, item ->
                if (item == searchItem) searchItemIndex = index
            }
            // remove this search item, it will be added on the top of the list again
            searchItemIndex?.let { searchItemsMutable.removeAt(it) }
        }

        // remove the last search item if the list is already full
        if (searchItemsMutable.size >= 25) searchItemsMutable.removeAt(24)

        // add the search item to the beginning of the list
        searchItemsMutable.add(0, searchItem)

        // Rebuilds the "/"-joined string, newest first.
        var validItemString = ""
        for (item in searchItemsMutable) {
            validItemString = validItemString.let {
                if (it == "") item
                else "$it/$item"
            }
        }
        preferences.setSearchItems(validItemString)
    }

    /**
     * Null when nothing is stored. An item that itself contains "/" comes back as several items.
     */
    override fun getRecentSearches(): List<String>? {
        return preferences.getSearchItems()?.split("/")
    }

    override fun attachView(viewContract: SearchView) {
        view = viewContract
    }

    override fun detachView() {
        view = null
    }
}
