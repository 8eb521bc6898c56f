/*
 * Presenter contract for SearchView: paged searches plus recent-search management.
 */
package unnamed

interface SearchContract: BasePresenter<SearchView>{
    fun addRecentSearch(searchItem: String)
    fun startSearch(page: Int, query: String)
    fun removeRecentSearch(searchItem: String)

    fun getRecentSearches(): List<String>?
}
