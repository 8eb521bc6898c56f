package unnamed

import com.prirador.shared.domain.model.news.NewsItemType

/**
 * What the search presenter reports: a page of results, or that the search failed.
 */
interface SearchView {
    /**
     * One page per call; an empty page means no further pages.
     */
    fun showResults(searchResults: List<NewsItemType>)
    fun showFailure()
}
