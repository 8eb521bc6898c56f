/*
 * Builds two search-screen lists: results that ask for the next page as the user scrolls near the
 * end, and recent search terms with spacing between them. The results list watches the list layout
 * through a snapshot flow. It calls onLoadMore once each time the near-end check turns true. While
 * isLoadingMore is set, three placeholder rows follow the results.
 */
package de.jaltetor.one.ui.search.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@Composable
internal fun SearchResultsSection(
    searchItems: List<SearchItem>,
    lazyListState: LazyListState,
    onViewArticle: (SearchItem) -> Unit,
    onSearchTerm: (SearchItem) -> Unit,
    canLoadMore: Boolean,
    onLoadMore: () -> Unit,
    isLoadingMore: Boolean = false,
) {
    val shouldLoadMore by rememberUpdatedState(canLoadMore)

    // shouldLoadMore is a key, so the effect restarts whenever paging is switched on or off; while
    // it is false nothing is collected and onLoadMore is never called.
    LaunchedEffect(lazyListState, shouldLoadMore) {
        if (!shouldLoadMore) return@LaunchedEffect
        snapshotFlow { lazyListState.layoutInfo }
            .map stream@{ info ->
                val totalItems = info.totalItemsCount
                // With no visible items the index falls back to 0, and the totalItems > 0 check
                // below still rejects that case.
                val lastVisibleIndex = info.visibleItemsInfo.lastOrNull()?.index ?: 0

                // Near the end: the list has been scrolled and the last visible item is within two items of the end
                lazyListState.firstVisibleItemIndex > 0 && totalItems > 0 && lastVisibleIndex >= totalItems - 2
            }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                // distinctUntilChanged then filter fire once per change to true: with 20 items,
                // reaching index 18 loads once, and it fires again only after the check has been
                // false in between.
                onLoadMore()
            }
    }

    LazyColumn(
        state = lazyListState,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Keys come from getId, so ids must be unique in searchItems; LazyColumn rejects duplicate
        // keys.
        itemsIndexed(searchItems, key = { _, item -> item.getId() }) { index, searchItem ->
            searchResultRowEntry(
                item = searchItem,
                isLastItem = index == searchItems.lastIndex,
                onViewArticle = onViewArticle,
                onSearchTerm = onSearchTerm,
            )
        }
        if (isLoadingMore) {
            itemsIndexed(List(3) { it }) { _, _ ->
                loadingTeaserRowEntry()
            }
        }
    }
}

@Composable
private fun RecentSearchItems(
    recentSearches: List<String>,
    lazyListState: LazyListState,
    onClearRecentSearch: (String) -> Unit,
    onTerm: (String) -> Unit,
) {
    LazyColumn(
        state = lazyListState,
        modifier = Modifier.fillMaxSize(),
    ) {
        itemsIndexed(recentSearches) { index, term ->
            recentSearchRowEntry(term = term, onClearRecentSearch = { onClearRecentSearch(term) }, onTerm = { onTerm(term) })
            // Spacers go only between terms, so three terms get two spacers.
            if (index < recentSearches.lastIndex) {
                VerticalSpacer(modifier = Modifier.padding(vertical = MaterialTheme.dimensions.listItemSpacing()))
            }
        }
    }
}
