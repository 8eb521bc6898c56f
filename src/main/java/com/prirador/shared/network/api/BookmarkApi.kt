/*
 * Retrofit suspend endpoints for the user's bookmarks: a paged listing, fetching only the
 * bookmarked IDs, adding one bookmark by CMS ID, and deleting bookmarks with a raw request body.
 * Each call returns a Response, so callers check the status themselves.
 */
package com.prirador.shared.network.api

import com.prirador.shared.network.model.bookmark.BookmarkIdsResponse
import com.prirador.shared.network.model.bookmark.BookmarksResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface BookmarkApi {
    companion object {
        @Deprecated("The endpoint should be only accessed from external modules.")
        const val ENDPOINT_PATH_BOOKMARKS = "v4/bookmarks"
    }

    @GET("$ENDPOINT_PATH_BOOKMARKS")
    suspend fun getBookmarks(@Query("page") page: Int = 1): Response<BookmarksResponse>

    @GET("v1/bookmarks/bookmark-ids")
    suspend fun getBookmarkIds(): Response<BookmarkIdsResponse>

    @POST(ENDPOINT_PATH_BOOKMARKS)
    suspend fun addBookmark(@Query("cmsId") cmsId: String): Response<Unit>

    @HTTP(method = "DELETE", path = ENDPOINT_PATH_BOOKMARKS, hasBody = true)
    suspend fun deleteBookmarks(@Body body: RequestBody): Response<Unit>
}
