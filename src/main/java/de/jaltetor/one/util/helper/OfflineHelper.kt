package de.jaltetor.one.util.helper

import android.content.Context
import coil3.ImageLoader
import coil3.request.ImageRequest
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.bookmark.Bookmark
import com.prirador.shared.domain.model.bookmark.BookmarkError
import com.prirador.shared.domain.repository.BookmarkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import unnamed.ContentRepository
import unnamed.Logger
import unnamed.NewsItemTypeMapper
import java.net.HttpURLConnection

/**
 * Offline mode: downloads the ressorts and the bookmark list into their caches, so they can be
 * read without a connection.
 */
class OfflineHelper(
    private val contentRepository: ContentRepository,
    private val preferencesDataSource: PreferencesDataSource,
    private val bookmarkRepository: BookmarkRepository,
    private val imageLoader: ImageLoader,
) {
    /**
     * Must be set by initOfflineHelper before a download that loads images.
     */
    private lateinit var context: Context
    private val running = MutableStateFlow(false)
    val isOfflineHelperRunning: StateFlow<Boolean> = running.asStateFlow()

    fun initOfflineHelper(context: Context) {
        // Keeps the application context, so the helper never holds on to an activity.
        this.context = context.applicationContext
    }

    /**
     * Writes every ressort of the loaded ressort index to the ressort cache (its teasers carry the
     * article text) and, for a logged-in user, caches all bookmark pages. Unless [textOnly], the
     * images of those articles are loaded into the image loader's caches as well. A 401 from the
     * gateway calls [onUnauthorized]. Blocking calls: run it off the main thread.
     */
    suspend fun startDownload(textOnly: Boolean, onUnauthorized: () -> Unit) {
        // Offline mode stays enabled after the download, whether it succeeded or not; only
        // endOfflineMode turns it off.
        running.value = true
        preferencesDataSource.offlineModeIsEnabled = true
        try {
            val articles = mutableListOf<ArticleType>()
            for (ressortTitle in contentRepository.ressortTitles) {
                // A ressort with no call or no response is skipped and does not end the download.
                val response = contentRepository.fetchNewsItemsApiCall(ressortTitle)?.execute() ?: continue
                // A 401 stops the whole download: later ressorts and the bookmarks are not
                // fetched. Ressorts already written stay cached.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    onUnauthorized()
                    return
                }
                val body = response.body() ?: continue
                val newsItems = contentRepository.parseRessortNewsItems(body, ressortTitle)
                contentRepository.writeNewsItemsFile(ressortTitle, newsItems)
                // Only article items add image URLs. Other item types are cached, but their images
                // are not.
                articles += newsItems.mapNotNull(NewsItemTypeMapper::toNewsItemType).filterIsInstance<ArticleType>()
            }
            if (preferencesDataSource.userName != null) {
                // Bookmarks are fetched only for a logged-in user, and their articles join the
                // image list.
                articles += downloadBookmarks(onUnauthorized).map(Bookmark::data)
            }
            if (!textOnly) {
                // distinct() loads an image shared by a teaser and a bookmark only once.
                articles.mapNotNull { it.imageUrl }.distinct().forEach { imageUrl ->
                    imageLoader.execute(ImageRequest.Builder(context).data(imageUrl).build())
                }
            }
        } catch (e: Exception) {
            // Any failure ends the download quietly; the caches keep what was written before it.
            Logger.e("Offline download failed: $e")
        } finally {
            // Reset on every exit, including the 401 return and failures, so observers never see a
            // lasting "running".
            running.value = false
        }
    }

    fun endOfflineMode() {
        preferencesDataSource.offlineModeIsEnabled = false
        // Also clears the running flag; a download still in progress is not cancelled by this.
        running.value = false
    }

    private suspend fun downloadBookmarks(onUnauthorized: () -> Unit): List<Bookmark> {
        val bookmarks = mutableListOf<Bookmark>()
        var page = 1
        while (true) {
            when (val result = bookmarkRepository.getBookmarkPage(page).first()) {
                is Resource.Success -> {
                    bookmarks += result.value.bookmarks
                    // Stops at the page flagged as last or at totalPages, whichever comes first.
                    // For example, totalPages 3 fetches pages 1, 2 and 3.
                    if (result.value.isLast || page >= result.value.totalPages) break
                    page++
                }
                is Resource.Error -> {
                    // Any error ends paging, and the pages read so far are still cached.
                    if (result.error == BookmarkError.UNAUTHORIZED) onUnauthorized()
                    break
                }
            }
        }
        // Cached even when the list is empty or paging stopped early.
        bookmarkRepository.cacheBookmarks(bookmarks)
        return bookmarks
    }
}
