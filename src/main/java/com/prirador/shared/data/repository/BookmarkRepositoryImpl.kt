/*
 * Keeps the user's bookmarks in step across three places: the remote bookmark API, a set of
 * bookmarked ids persisted in preferences, and a JSON file cache of bookmark teasers. Network
 * calls are cold flows that run on the IO dispatcher. They turn HTTP failures into BookmarkError
 * values and turn any thrown exception into UNKNOWN. The suspend helpers toggleBookmark and
 * syncBookmarkIds use only the first emission of those flows. The id set lives in a
 * MutableStateFlow seeded from preferences, and both methods that write it (update and
 * syncWithServer) are synchronized and also write preferences.
 */
package com.prirador.shared.data.repository

import com.google.gson.Gson
import com.prirador.shared.data.local.FileStorage
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.bookmark.Bookmark
import com.prirador.shared.domain.model.bookmark.BookmarkError
import com.prirador.shared.domain.model.bookmark.BookmarkPage
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.repository.ArticleRepository
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.network.api.BookmarkApi
import com.prirador.shared.network.model.bookmark.BookmarksResponse
import com.prirador.shared.network.model.news.NewsItem
import com.prirador.shared.network.toStringMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class BookmarkRepositoryImpl(
    private val bookmarkApi: BookmarkApi,
    private val authorizationRepository: AuthorizationRepository,
    private val preferencesDataSource: PreferencesDataSource,
    private val articleRepository: ArticleRepository,
    private val newsItemMapper: Mapper<NewsItem, NewsItemType?>,
    private val fileStorage: FileStorage,
    private val gson: Gson
) : BookmarkRepository {

    /**
     * Read from preferences once at construction; after that, update and syncWithServer copy each
     * change back to preferences.
     */
    private val _bookmarkedIds = MutableStateFlow(preferencesDataSource.getBookmarks())
    override val bookmarkedIds: StateFlow<Set<String>> = _bookmarkedIds.asStateFlow()

    /**
     * When enrich is true, bookmarks missing an image, title or subtitle are completed from the
     * article repository before the page is emitted. A 401 becomes UNAUTHORIZED, other failures
     * become UNKNOWN, and a successful response with no body becomes EMPTY.
     */
    override fun getBookmarkPage(
        page: Int,
        enrich: Boolean
    ): Flow<Resource<BookmarkPage, BookmarkError>> = flow<Resource<BookmarkPage, BookmarkError>> {
        val response = bookmarkApi.getBookmarks(page)
        if (!response.isSuccessful) {
            emit(Resource.Error(response.code().toBookmarkError()))
            return@flow
        }
        val body = response.body() ?: run {
            emit(Resource.Error(BookmarkError.EMPTY))
            return@flow
        }
        var bookmarkPage = body.toBookmarkPage()
        if (enrich) {
            bookmarkPage = bookmarkPage.copy(bookmarks = enrichBookmarks(bookmarkPage.bookmarks))
        }
        emit(Resource.Success(bookmarkPage))
    }.catch {
        emit(Resource.Error(BookmarkError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    override fun addBookmark(cmsId: String): Flow<Resource<Unit, BookmarkError>> = flow<Resource<Unit, BookmarkError>> {
        val response = bookmarkApi.addBookmark(cmsId)
        if (response.isSuccessful) {
            // The response headers go to the authorization repository as a string map after each
            // successful change.
            authorizationRepository.updateToken(response.headers().toStringMap())
            emit(Resource.Success(Unit))
        } else {
            emit(Resource.Error(response.code().toBookmarkError()))
        }
    }.catch {
        emit(Resource.Error(BookmarkError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    override fun deleteBookmarks(cmsIds: List<String>): Flow<Resource<Unit, BookmarkError>> = flow<Resource<Unit, BookmarkError>> {
        val response = bookmarkApi.deleteBookmarks(cmsIds.toDeleteBookmarksRequestBody())
        if (response.isSuccessful) {
            authorizationRepository.updateToken(response.headers().toStringMap())
            emit(Resource.Success(Unit))
        } else {
            emit(Resource.Error(response.code().toBookmarkError()))
        }
    }.catch {
        emit(Resource.Error(BookmarkError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    /**
     * Maps status codes inline with the same 401 rule as toBookmarkError.
     */
    override fun getAllBookmarkIds(): Flow<Resource<List<String>, BookmarkError>> = flow<Resource<List<String>, BookmarkError>> {
        val response = bookmarkApi.getBookmarkIds()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                emit(Resource.Success(body.cmsIds))
            } else {
                emit(Resource.Error(BookmarkError.EMPTY))
            }
        } else {
            emit(
                Resource.Error(
                    if (response.code() == 401) {
                        BookmarkError.UNAUTHORIZED
                    } else {
                        BookmarkError.UNKNOWN
                    }
                )
            )
        }
    }.catch {
        emit(Resource.Error(BookmarkError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    /**
     * Reads only the in-memory set and makes no network call.
     */
    override fun isBookmarked(cmsId: String): Boolean =
        _bookmarkedIds.value.contains(cmsId)

    override fun addBookmarkedId(cmsId: String) = update { it + cmsId }

    override fun removeBookmarkedId(cmsId: String) = update { it - cmsId }

    override fun replaceBookmarkedIds(cmsIds: Set<String>) =
        update { cmsIds }

    override fun clearBookmarkedIds() =
        update { emptySet() }

    /**
     * Only each bookmark's teaser data is written. getCachedBookmarks rebuilds resourceId from
     * each article's cmsId.
     */
    override suspend fun cacheBookmarks(bookmarks: List<Bookmark>) {
        fileStorage.write(
            BOOKMARKS_CACHE_FILE,
            gson.toJson(bookmarks.map { it.data })
        )
    }

    override suspend fun clearCachedBookmarks() {
        fileStorage.delete(BOOKMARKS_CACHE_FILE)
    }

    /**
     * A missing file, JSON that parses to null, or any parse exception each yield an empty list.
     */
    override suspend fun getCachedBookmarks(): List<Bookmark> =
        fileStorage.read(BOOKMARKS_CACHE_FILE)
            ?.let { cached ->
                try {
                    (gson.fromJson(cached, Array<TeaserArticle>::class.java) ?: emptyArray())
                        .map { article -> Bookmark(resourceId = article.cmsId, data = article) }
                } catch (e: Exception) {
                    emptyList()
                }
            } ?: emptyList()

    /**
     * On success the local set is rebuilt from the server ids by syncWithServer. On error the
     * local set is left as it was and the error is returned.
     */
    override suspend fun syncBookmarkIds(): Resource<Unit, BookmarkError> =
        when (val ids = getAllBookmarkIds().first()) {
            is Resource.Success -> {
                syncWithServer(ids.value.toSet())
                Resource.Success(Unit)
            }
            is Resource.Error -> Resource.Error(ids.error)
        }

    /**
     * Chooses delete or add from the local set at call time, and changes that set only after the
     * server call succeeds. For example, if "42" is bookmarked locally, deleteBookmarks(["42"]) is
     * sent, and on success "42" is removed and Success(false) is returned. A second toggle of the
     * same id while one is pending gets IN_PROGRESS without a request.
     */
    override suspend fun toggleBookmark(cmsId: String): Resource<Boolean, BookmarkError> {
        if (!beginToggle(cmsId)) {
            return Resource.Error(BookmarkError.IN_PROGRESS)
        }
        return try {
            val isCurrentlyBookmarked = isBookmarked(cmsId)
            val response = if (isCurrentlyBookmarked) {
                deleteBookmarks(listOf(cmsId)).first()
            } else {
                addBookmark(cmsId).first()
            }
            when (response) {
                is Resource.Success -> {
                    if (isCurrentlyBookmarked) removeBookmarkedId(cmsId) else addBookmarkedId(cmsId)
                    Resource.Success(!isCurrentlyBookmarked)
                }
                is Resource.Error -> Resource.Error(response.error)
            }
        } finally {
            // Runs on success, error, exception or cancellation, so the id never stays locked.
            endToggle(cmsId)
        }
    }

    /**
     * Ids whose toggle request has not finished. Every access happens in a synchronized method,
     * under the same monitor as update and syncWithServer.
     */
    private val inFlightToggles = mutableSetOf<String>()

    @Synchronized
    private fun beginToggle(cmsId: String): Boolean = inFlightToggles.add(cmsId)

    @Synchronized
    private fun endToggle(cmsId: String) {
        inFlightToggles.remove(cmsId)
    }

    @Synchronized
    private fun update(transform: (Set<String>) -> Set<String>) {
        val updated = transform(_bookmarkedIds.value)
        _bookmarkedIds.value = updated
        preferencesDataSource.setBookmarks(updated)
    }

    /**
     * Only incomplete bookmarks are looked up. cmsIds that are not numeric are dropped because
     * getArticles takes integers. For example, with B having cmsId "17" and an empty title,
     * getArticles([17]) is called, and B is enriched only if an article with cmsId "17" comes
     * back.
     */
    private suspend fun enrichBookmarks(bookmarks: List<Bookmark>): List<Bookmark> {
        val incomplete = bookmarks.filter { it.isIncomplete() }
        if (incomplete.isEmpty()) return bookmarks

        val cmsIds = incomplete.mapNotNull { it.data.cmsId.toIntOrNull() }
        if (cmsIds.isEmpty()) return bookmarks

        val articles = mutableListOf<ArticleType>()
        // collect drains the whole flow, so articles from every Success emission are gathered and
        // error emissions are skipped.
        articleRepository.getArticles(cmsIds).collect { result ->
            if (result is Resource.Success) articles.addAll(result.value.filterIsInstance<ArticleType>())
        }

        return bookmarks.map { bookmark ->
            if (!bookmark.isIncomplete()) {
                bookmark
            } else {
                // Matches by string cmsId. If an id appears more than once, the first article
                // found wins.
                articles.firstOrNull { it.cmsId == bookmark.data.cmsId }
                    ?.let { article -> bookmark.enrichWith(article) }
                    ?: bookmark
            }
        }
    }

    /**
     * Incomplete means there is neither an image URL nor an image, or the title or subtitle is
     * empty.
     */
    private fun Bookmark.isIncomplete(): Boolean =
        (data.imageUrl.isNullOrEmpty() && data.image == null) ||
            data.title.isEmpty() ||
            data.subtitle.isEmpty()

    /**
     * Article values replace existing ones only when they are non-null or non-empty. Authors are
     * copied into a new mutable list.
     */
    private fun Bookmark.enrichWith(article: ArticleType): Bookmark =
        copy(
            data = data.copy(
                imageUrl = article.imageUrl ?: data.imageUrl,
                image = article.image ?: data.image,
                subtitle = article.subtitle.orEmpty().ifEmpty { data.subtitle },
                title = article.title.orEmpty().ifEmpty { data.title },
                teaserText = article.teaserText.orEmpty().ifEmpty { data.teaserText },
                authors = article.authors.orEmpty().ifEmpty { data.authors }.toMutableList()
            )
        )

    /**
     * Server ids form the base, but for each id with a pending toggle the current local state
     * wins. For example, server {1,2}, local {2,3} and pending {1,3} give {2}, then {2,3}: 1 is
     * not local so it is removed, and 3 is local so it is added.
     */
    @Synchronized
    private fun syncWithServer(serverIds: Set<String>) {
        val current = _bookmarkedIds.value
        val newIds = buildSet {
            addAll(serverIds)
            inFlightToggles.forEach { cmsId ->
                when {
                    current.contains(cmsId) -> add(cmsId)
                    else -> remove(cmsId)
                }
            }
        }
        _bookmarkedIds.value = newIds
        preferencesDataSource.setBookmarks(newIds)
    }

    /**
     * Items the mapper does not turn into a TeaserArticle give null and are dropped from the page.
     */
    private fun NewsItem.toBookmark(): Bookmark? =
        (newsItemMapper.map(this) as? TeaserArticle)?.let { Bookmark(resourceId = it.cmsId, data = it) }

    private fun Int.toBookmarkError(): BookmarkError = when (this) {
        401 -> BookmarkError.UNAUTHORIZED
        else -> BookmarkError.UNKNOWN
    }

    private fun BookmarksResponse.toBookmarkPage(): BookmarkPage =
        BookmarkPage(
            bookmarks = bookmarks.mapNotNull { it.toBookmark() },
            totalPages = totalPages,
            totalElements = totalElements,
            isLast = isLast
        )

    /**
     * Produces a JSON object whose cmsIds key holds the list, sent as UTF-8 JSON.
     */
    private fun List<String>.toDeleteBookmarksRequestBody(): RequestBody =
        gson.toJson(mapOf(KEY_CMSID_DELETION to this))
            .toRequestBody("application/json; charset=utf-8".toMediaType())

    private companion object {
        const val KEY_CMSID_DELETION = "cmsIds"
        // The same file name is used by write, read and delete.
        const val BOOKMARKS_CACHE_FILE = "bookmarks"
    }
}
