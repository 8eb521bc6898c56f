/*
 * Drives a paged, login-gated bookmarks list that it publishes as a StateFlow of BookmarksState.
 * Login changes from the authorization view model reset the list to a LOGIN or fresh state, and
 * changes to the repository's bookmarked ids mark the list stale for refreshIfResumed.
 * getNextBookmarksPage checks login, page number and status, shows cached bookmarks for page 1,
 * sets a loading status, then hands each repository result to applyPage or applyError.
 * lastRequestedPage and needsRefresh are plain fields shared by these paths. toggleBookmark emits
 * the resulting bookmark flag and prunes unbookmarked items from the list.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.bookmark.BookmarkError
import com.prirador.shared.domain.model.bookmark.BookmarkPage
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BookmarksViewModel(
    private val bookmarksRepository: BookmarkRepository,
    private val authorizationViewModel: AuthorizationViewModel,
    private val emailConfirmationViewModel: EmailConfirmationViewModel,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow(BookmarksState())
    val state: StateFlow<BookmarksState> = mutableState.asStateFlow()

    /** Tracks the last page we requested so we don't request the same page twice */
    private var lastRequestedPage = 0

    /** When true, coming back to the screen should refetch bookmarks. */
    private var needsRefresh = false

    init {
        // distinctUntilChanged means repeated auth emissions with the same loggedIn flag do not
        // reset the list again.
        viewModelScope.launch(coroutineDispatcher) {
            authorizationViewModel.state
                .map { it.loggedIn }
                .distinctUntilChanged()
                .collect { isLoggedIn ->
                    handleLoginState(isLoggedIn)
                }
        }
        viewModelScope.launch(coroutineDispatcher) {
            bookmarksRepository.bookmarkedIds
                .drop(1) // skip initial emission
                .collect {
                    // Only marks the list stale; the reload happens on the next refreshIfResumed
                    // call while logged in.
                    needsRefresh = true
                }
        }
    }

    private fun handleLoginState(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // Leaving the LOGIN state wipes the list and lastRequestedPage so paging starts over;
            // an already loaded list is kept and only the ids are synced.
            if (mutableState.value.status == BookmarksState.Status.LOGIN) {
                lastRequestedPage = 0
                mutableState.update { BookmarksState() }
            }
            syncBookmarkIds()
        } else {
            // Guarded so repeated logged-out signals do not replace the state again.
            if (mutableState.value.status != BookmarksState.Status.LOGIN) {
                lastRequestedPage = 0
                mutableState.update { BookmarksState(status = BookmarksState.Status.LOGIN) }
            }
        }
    }

    private fun resolveLoadingStatus(
        isRefresh: Boolean,
        isFirstPage: Boolean,
    ): BookmarksState.Status {
        // Page 1 with bookmarks already shown, for example from the cache, reports REFRESHING
        // instead of LOADING so the visible list stays; page 3 without refresh gives PAGINATING.
        return when {
            isRefresh -> BookmarksState.Status.REFRESHING
            isFirstPage && mutableState.value.bookmarks.isNotEmpty() -> BookmarksState.Status.REFRESHING
            isFirstPage -> BookmarksState.Status.LOADING
            else -> BookmarksState.Status.PAGINATING
        }
    }

    private fun applyError(
        error: BookmarkError,
        currentPage: Int,
        isFirstPage: Boolean,
        context: Context,
    ) {
        // Rolls the marker back so the page can be retried: a failed page 3 sets it to 2, and
        // since state.page is only advanced on success, the next call for page 3 passes the guard
        // in getNextBookmarksPage.
        lastRequestedPage = currentPage - 1
        // A failed first page keeps any list already shown as IDLE, shows ERROR when nothing is
        // shown, and a failed later page ends paging with PAGINATION_EXHAUST.
        val errorStatus = when {
            isFirstPage && mutableState.value.bookmarks.isNotEmpty() -> BookmarksState.Status.IDLE
            isFirstPage -> BookmarksState.Status.ERROR
            else -> BookmarksState.Status.PAGINATION_EXHAUST
        }
        mutableState.update { it.copy(status = errorStatus) }
        if (error == BookmarkError.UNAUTHORIZED) {
            emailConfirmationViewModel.receivedUnauthorized(context)
        }
    }

    private suspend fun applyPage(
        response: BookmarkPage,
        isFirstPage: Boolean,
    ) {
        // The first page replaces the list; later pages append to what is already shown.
        val bookmarks = when {
            isFirstPage -> response.bookmarks
            else -> state.value.bookmarks + response.bookmarks
        }

        // The page number only advances on a non-last response (page 2 becomes 3); on the last
        // page it stays and hasNextPage is false, so getNextBookmarksPage stops asking for later
        // pages.
        mutableState.update { state ->
            val hasNextPage = !response.isLast && bookmarks.isNotEmpty()
            state.copy(
                page = if (response.isLast) state.page else state.page + 1,
                hasNextPage = hasNextPage,
                bookmarks = bookmarks,
                totalElements = response.totalElements,
                status = if (bookmarks.isEmpty()) BookmarksState.Status.EMPTY else BookmarksState.Status.IDLE,
            )
        }

        // Only the first page is cached; showCachedBookmarks reads it back on the next first-page
        // load.
        if (isFirstPage) {
            bookmarksRepository.cacheBookmarks(bookmarks)
        }
    }

    private fun resetAndReload(context: Context, isRefresh: Boolean) {
        // Clearing lastRequestedPage lets the page guard in getNextBookmarksPage pass for the
        // reload.
        lastRequestedPage = 0
        mutableState.update { BookmarksState() }
        getNextBookmarksPage(context, isRefresh)
    }

    fun refresh(context: Context) {
        // Cleared because this full reload already covers any pending id changes.
        needsRefresh = false
        resetAndReload(context, isRefresh = true)
    }

    fun refreshIfResumed(context: Context) {
        // Reloads only when ids changed since the last reload and the user is logged in.
        if (!needsRefresh) return
        if (!authorizationViewModel.isUserLoggedIn(context)) return
        needsRefresh = false
        resetAndReload(context, false)
    }

    fun showLoginState(context: Context) {
        if (!authorizationViewModel.isUserLoggedIn(context)) {
            mutableState.update { it.copy(status = BookmarksState.Status.LOGIN) }
        }
    }

    fun getNextBookmarksPage(context: Context, isRefresh: Boolean = false) {
        if (!authorizationViewModel.isUserLoggedIn(context)) {
            mutableState.update { it.copy(status = BookmarksState.Status.LOGIN) }
            return
        }

        val currentPage = state.value.page
        val isFirstPage = currentPage == 1
        val hasNextPage = state.value.hasNextPage

        // A page at or below the last requested one is already loaded or in flight: with
        // lastRequestedPage 2 and state page 2, the call returns unless it is a refresh.
        if (currentPage <= lastRequestedPage && !isRefresh) return

        // Only IDLE or ERROR status, or an explicit refresh, lets a request start, so nothing new
        // begins while another status such as LOADING or PAGINATING is set.
        val isQueued = when {
            state.value.status == BookmarksState.Status.IDLE -> true
            state.value.status == BookmarksState.Status.ERROR -> true
            isRefresh -> true
            else -> false
        }

        // Later pages also need hasNextPage; the first page ignores it.
        if ((!isFirstPage && !hasNextPage) || !isQueued) return

        // Set before launching so a second call made before the coroutine runs is stopped by the
        // page guard.
        lastRequestedPage = currentPage
        viewModelScope.launch(coroutineDispatcher) {
            if (isFirstPage) showCachedBookmarks()

            mutableState.update {
                it.copy(status = resolveLoadingStatus(isRefresh, isFirstPage))
            }

            // Each emission of the page flow is applied in order as success or error.
            bookmarksRepository.getBookmarkPage(currentPage, true).collect { result ->
                when (result) {
                    is Resource.Error -> applyError(result.error, currentPage, isFirstPage, context)
                    is Resource.Success -> applyPage(result.value, isFirstPage)
                }
            }
        }
    }

    fun syncBookmarkIds() {
        viewModelScope.launch(coroutineDispatcher) {
            // Sync failures are only logged and leave the list state untouched.
            when (val result = bookmarksRepository.syncBookmarkIds()) {
                is Resource.Error -> AppLogger.e("Failed to sync bookmark IDs: ${result.error}")
                is Resource.Success -> Unit
            }
        }
    }

    fun isBookmarked(cmsId: String): Boolean = bookmarksRepository.isBookmarked(cmsId)

    /**
     * Toggles the bookmark for [cmsId] and emits the resulting bookmark state.
     */
    fun toggleBookmark(cmsId: String, context: Context): Flow<Boolean> = flow {
        // A logged-out user is sent to login and the flow completes without emitting or tracking.
        if (!authorizationViewModel.isUserLoggedIn(context)) {
            authorizationViewModel.login(context)
            return@flow
        }
        // Read before toggling so the error path can emit the unchanged state and analytics can
        // report the intended direction.
        val currentlyBookmarked = bookmarksRepository.isBookmarked(cmsId)
        when (val result = bookmarksRepository.toggleBookmark(cmsId)) {
            is Resource.Success -> {
                // A false result means the item is no longer bookmarked, so it is dropped from the
                // shown list.
                if (!result.value) {
                    removeBookmarkFromList(cmsId, context)
                }
                emit(result.value)
            }
            is Resource.Error -> {
                // IN_PROGRESS ends the flow with no emission and no analytics event.
                if (result.error == BookmarkError.IN_PROGRESS) return@flow
                if (result.error == BookmarkError.UNAUTHORIZED) {
                    emailConfirmationViewModel.receivedUnauthorized(context)
                }
                emit(currentlyBookmarked)
            }
        }
        // Tracked after success and after any other error, with isActive set to the intended new
        // state rather than the result.
        AnalyticsTracker.trackTeaserStage(
            context = context,
            isActive = !currentlyBookmarked,
            articleId = cmsId,
            teaserStagePlacement = null,
        )
    }

    /**
     * Helper that handles the common toggle+update pattern for teaser lists.
     */
    fun toggleBookmarkInList(
        context: Context,
        teasers: SnapshotStateList<ListTeaserState>,
        cmsId: String,
        teaser: ListTeaserState,
    ) {
        viewModelScope.launch(coroutineDispatcher) {
            toggleBookmark(cmsId, context).collect { isBookmarked ->
                val index = teasers.indexOf(teaser)
                if (index != -1) {
                    teasers[index] = teaser.copy(isBookmarked = isBookmarked)
                }
            }
        }
    }

    private fun removeBookmarkFromList(cmsId: String, context: Context) {
        val state = mutableState.value
        // Removes every item with this cmsId.
        val filtered = state.bookmarks.filter { it.data.cmsId != cmsId }

        // totalElements drops by one even when no item matched.
        if (filtered.isNotEmpty()) {
            mutableState.update {
                it.copy(
                    bookmarks = filtered,
                    totalElements = state.totalElements - 1,
                )
            }
        } else {
            // With no load running, an empty list either reloads page 1 when the repository still
            // holds ids, which may be on later pages, or shows EMPTY; during LOADING or PAGINATING
            // only the list is cleared and the running request sets the status.
            when {
                state.status != BookmarksState.Status.LOADING
                    && state.status != BookmarksState.Status.PAGINATING -> {
                    val hasCachedIds = bookmarksRepository.bookmarkedIds.value.isNotEmpty()
                    if (hasCachedIds) {
                        // Still have bookmarks (maybe on other pages) - reload page 1
                        resetAndReload(context, false)
                    } else {
                        mutableState.update {
                            it.copy(
                                bookmarks = emptyList(),
                                totalElements = 0,
                                status = BookmarksState.Status.EMPTY,
                            )
                        }
                    }
                }
                else -> {
                    mutableState.update { it.copy(bookmarks = emptyList()) }
                }
            }
        }
    }

    private suspend fun showCachedBookmarks() {
        if (mutableState.value.bookmarks.isNotEmpty()) return

        val cached = bookmarksRepository.getCachedBookmarks()
        // Checked again after the suspending cache read, so cached items never overwrite a list
        // that a page response filled in the meantime; totalElements shows the cached count until
        // the server replies.
        if (cached.isNotEmpty() && mutableState.value.bookmarks.isEmpty()) {
            mutableState.update {
                it.copy(
                    bookmarks = cached,
                    totalElements = cached.size,
                )
            }
        }
    }
}
