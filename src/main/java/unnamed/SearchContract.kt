package unnamed

/**
 * Presenter side of search, bound to a SearchView through BasePresenter.
 */
interface SearchContract: BasePresenter<SearchView>{
    fun search(searchItem: String)
    fun searchPage(pageNumber: Int, searchItem: String)
    fun updateSearch(searchItem: String)

    fun getSearchItems(): MutableList<String>
}
