package unnamed

import com.prirador.shared.domain.model.bookmark.Bookmark

/**
 * The bookmark list: the pages loaded so far, starting at page 1, and what the list is doing.
 */
data class BookmarksState(
    val page: Int = 1,
    val hasNextPage: Boolean = false,
    val bookmarks: List<Bookmark> = emptyList(),
    val totalElements: Int = 0,
    val status: Status = Status.IDLE,
) {
    /**
     * Only LOGIN, ERROR, EMPTY and LOADING replace the list on screen. The other statuses show the
     * list.
     */
    enum class Status { IDLE, LOADING, REFRESHING, PAGINATING, ERROR, EMPTY, LOGIN, PAGINATION_EXHAUST }
}
