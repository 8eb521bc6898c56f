/*
 * Defines the closed set of user actions a search screen can send; because it is sealed, a when
 * over SearchEvent can be exhaustive without an else branch.
 */
package de.jaltetor.one.ui.search.ui

sealed interface SearchEvent {
    data class QueryChanged(val query: String) : SearchEvent

    data object ClearQuery : SearchEvent

    data object LoadMore : SearchEvent

    data class TeaserClicked(val cmsId: String) : SearchEvent

    data class BookmarkClicked(val cmsId: String) : SearchEvent

    data class RecentSearchRemoved(val searchTerm: String) : SearchEvent

    data class RecentSearchClicked(val searchTerm: String) : SearchEvent

    data object BackClicked : SearchEvent

    data object Close : SearchEvent
}
