/*
 * Holds one ressort's news-list state in a StateFlow and keeps it current. onResume either fetches
 * from the network or emits cached items, then starts a periodic refresher. Repository callbacks
 * write items and flags back into that state. The ressort title must be set with setRessortTitle
 * before onResume or updateIndex, because both dereference it with !!. Fetches and the refresher
 * run in viewModelScope, so they end when the ViewModel is cleared.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType
import de.jaltetor.one.MainActivity
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.DeeplinkHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel of a ressort's news list: fetches its articles, refreshes them periodically
 * and handles clicks on its articles.
 */
class ArticleSync(
    private val articlesViewModel: ArticlesViewModel,
    private val contentRepository: ContentRepository,
    private val navigationViewModel: DeeplinkDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * The only writable copy of the state. RessortFetchCallback updates it directly, and observers
     * get it read-only through uiState.
     */
    private val state = MutableStateFlow(ArticleSyncState())
    val uiState: StateFlow<ArticleSyncState> = state.asStateFlow()

    /**
     * At most one refresher loop is kept here, because startRessortRefresher cancels the previous
     * one before replacing it.
     */
    private var refreshJob: Job? = null

    /**
     * Marks the fetch it starts as the initial one (isRefreshing: a failed initial fetch shows
     * the cache) and clears isRefreshing right after fetchArticles returns, without waiting for
     * the launched fetch to finish or report back.
     */
    private fun refreshArticles() {
        state.update { it.copy(isRefreshing = true) }
        fetchArticles()
        if (state.value.isRefreshing) {
            state.update { currentState ->
                currentState.copy(
                    isRefreshing = false
                )
            }
        }
    }

    private fun fetchArticles() {
        // Network fetches always get a callback with isRefreshFetch false. So only their failures
        // set hasError, and they never set isFetching or isLoading.
        viewModelScope.launch {
            contentRepository.fetchNewsItems(
                ressortTitle = state.value.ressortTitle,
                isInitialFetch = state.value.isRefreshing,
                onUpdateNewsItemsCallback = createFetchCallback(isRefreshFetch = false)
            )
        }
    }

    private fun createFetchCallback(isRefreshFetch: Boolean) = RessortFetchCallback(
        isRefreshFetch = isRefreshFetch,
        viewModel = this
    )

    private fun startRessortRefresher() {
        // Cancelling first keeps repeated onResume calls from stacking several loops.
        refreshJob?.cancel()
        // The loop itself runs on ioDispatcher, but each fetchArticles call launches its own
        // coroutine in viewModelScope.
        refreshJob = viewModelScope.launch(ioDispatcher) {
            while (isActive) {
                // The loop waits before each fetch, so the first periodic fetch comes one full
                // delay after the refresher starts.
                delay(RessortIndexDelay.RESSORT.millis)
                fetchArticles()
            }
        }
    }

    fun updateIndex() {
        // The repository removes this title and returns the index to select. The !! throws if no
        // title was set.
        val selectedIndex = contentRepository.removeRessortTitle(state.value.ressortTitle!!)
        state.update { currentFlow ->
            currentFlow.copy(selectedIndex = selectedIndex)
        }
    }

    fun clearError() {
        state.update { it.copy(isFetching = false) }
    }

    /**
     * An article with detail, clicked from a MainActivity, opens in the browser when the view
     * model treats it as an external link, or else navigates in-app. An external link with no URL
     * does nothing. Any other case, including another Activity type, loads the article by cmsId.
     */
    fun onArticleClicked(galleryItem: TeaserArticle, activity: Activity, navController: NavController) {
        if (galleryItem.detail != null && activity is MainActivity) {
            if (articlesViewModel.isExternalLink(galleryItem)) {
                val url = galleryItem.articleUrl()
                if (url != null) {
                    DeeplinkHelper.openWebLink(activity, url)
                }
            } else {
                navigationViewModel.navigateToArticle(navController, galleryItem.cmsId, galleryItem)
            }
        } else {
            articlesViewModel.loadArticle(galleryItem.cmsId)
        }
    }

    fun refresh() {
        refreshArticles()
    }

    fun loadArticles() {
        // Emits cached items instead of fetching. Its callback has isRefreshFetch true, so
        // onStarted sets isFetching, onFinished sets isLoading, and failures leave hasError
        // untouched.
        contentRepository.emitCachedRessortItems(
            ressortTitle = state.value.ressortTitle,
            callback = createFetchCallback(isRefreshFetch = true)
        )
    }

    fun clearLoading() {
        state.update { it.copy(isLoading = false) }
    }

    fun clearRefreshing() {
        state.update { it.copy(selectedIndex = null) }
    }

    fun setRessortTitle(ressortTitle: String) {
        state.update { currentFlow ->
            currentFlow.copy(ressortTitle = ressortTitle)
        }
    }

    fun clearNewsItems() {
        state.update { it.copy(hasError = false) }
    }

    fun stopRefresher() {
        refreshJob?.cancel()
    }

    fun onResume(isInitialized: Boolean) {
        val ressortTitle = state.value.ressortTitle!!
        // Ad ressorts get neither a fetch nor a refresher.
        if (!AdMobHelper.isAdTitle(ressortTitle)) {
            // The first resume fetches from the network as the initial fetch. Later resumes show
            // the cache and leave new data to the refresher.
            if (!isInitialized) {
                refreshArticles()
            } else {
                loadArticles()
            }
            startRessortRefresher()
        }
    }

    /**
     * Bridges repository events into the outer state. onItemsReady replaces the item list for both
     * kinds of fetch.
     */
    class RessortFetchCallback(
        private val isRefreshFetch: Boolean,
        private val viewModel: ArticleSync
    ) : ContentRepository.NewsItemsCallback {
        override fun onItemsReady(newsItems: List<NewsItemType>) {
            viewModel.state.update { currentFlow ->
                currentFlow.copy(newsItems = newsItems)
            }
        }

        override fun onFinished() {
            if (isRefreshFetch) {
                viewModel.state.update { currentFlow ->
                    currentFlow.copy(isLoading = true)
                }
            }
        }

        override fun onStarted() {
            if (isRefreshFetch) {
                viewModel.state.update { currentFlow ->
                    currentFlow.copy(isFetching = true)
                }
            }
        }

        override fun onFailed() {
            if (!isRefreshFetch) {
                viewModel.state.update { currentFlow ->
                    currentFlow.copy(hasError = true)
                }
            }
        }
    }
}
