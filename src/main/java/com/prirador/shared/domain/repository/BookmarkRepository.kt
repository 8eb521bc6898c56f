/*
 * Declares bookmark access: paged and full id fetches as Flows of Resource, a set of bookmarked
 * ids exposed as bookmarkedIds with methods to replace, add, remove, clear and query it, and
 * suspend methods to sync, toggle and cache bookmarks.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.bookmark.Bookmark
import com.prirador.shared.domain.model.bookmark.BookmarkError
import com.prirador.shared.domain.model.bookmark.BookmarkPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BookmarkRepository {
    /**
     * With the defaults, page 1 is requested without enrichment.
     */
    fun getBookmarkPage(
        page: Int = 1,
        enrich: Boolean = false,
    ): Flow<Resource<BookmarkPage, BookmarkError>>

    fun getAllBookmarkIds(): Flow<Resource<List<String>, BookmarkError>>

    val bookmarkedIds: StateFlow<Set<String>>

    suspend fun syncBookmarkIds(): Resource<Unit, BookmarkError>

    fun replaceBookmarkedIds(cmsIds: Set<String>)

    fun addBookmarkedId(cmsId: String)

    fun removeBookmarkedId(cmsId: String)

    fun clearBookmarkedIds()

    fun isBookmarked(cmsId: String): Boolean

    /**
     * Suspends and returns a Resource directly rather than a Flow; its Boolean holds the toggle
     * result.
     */
    suspend fun toggleBookmark(cmsId: String): Resource<Boolean, BookmarkError>

    fun addBookmark(cmsId: String): Flow<Resource<Unit, BookmarkError>>

    /**
     * Takes a list, so several ids go in one call, whereas addBookmark takes a single id.
     */
    fun deleteBookmarks(cmsIds: List<String>): Flow<Resource<Unit, BookmarkError>>

    suspend fun getCachedBookmarks(): List<Bookmark>

    suspend fun cacheBookmarks(bookmarks: List<Bookmark>)

    suspend fun clearCachedBookmarks()
}
