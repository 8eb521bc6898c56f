/*
 * Holds the news ticker screen state in a StateFlow and fills it from ContentRepository fetches
 * for the "newsticker" feed. start runs one fetch at once and then a repeating refresher job;
 * refresh cancels that job and runs a single refresh fetch. Every fetch reports back through a
 * NewsFetchCallback, which either replaces or extends the item list and caches each TeaserArticle
 * by cmsId. openArticle and the time-ago banner then read that cache and the current list.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.mapper.toEpochMilliOrNull
import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.utils.extensions.toPublishDateTimeString
import de.jaltetor.one.R
import de.jaltetor.one.util.extensions.shouldOpenInWebView
import de.jaltetor.one.util.helper.DeeplinkHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Date

class NewstickerViewModel(
    private val contentRepository: ContentRepository
) : ViewModel() {

    /**
     * The repeating refresher; replaced on each start and cancelled by refresh and onCleared.
     */
    private var job: Job? = null
    private val _state = MutableStateFlow(NewstickerState())
    val state: StateFlow<NewstickerState> = _state.asStateFlow()
    /**
     * Filled only in onItemsReady, so openArticle finds only articles already delivered; a
     * repeated cmsId keeps the latest article.
     */
    private val articles = mutableMapOf<String, TeaserArticle>()
    /**
     * Passed to fetchNewsItems and reset after the first checkRessortUpdates fetch returns.
     */
    private var initialLoad = true

    init {
        // Seven placeholder rows; because isLoading is true, the first onItemsReady drops them
        // instead of appending after them.
        _state.update { it.copy(isLoading = true, items = List(7) { LoadingItem }) }
    }

    private fun startRessortRefresher(context: Context) {
        job?.cancel()

        job = viewModelScope.launch {
            if (!isActive) return@launch

            // Waits one period first, because start has already fetched once through
            // checkRessortUpdates.
            delay(RessortIndexDelay.RESSORT.millis)

            while (true) {
                // Not a refresh fetch, so the new items are appended and a failure raises the
                // update notification.
                contentRepository.fetchNewsItems("newsticker", initialLoad, NewsFetchCallback(false, this@NewstickerViewModel, context))
                // Stops the loop if the job was cancelled while the fetch ran.
                if (!isActive) break
                delay(RessortIndexDelay.RESSORT.millis)
            }
        }
    }

    /**
     * The immediate fetch comes first; the refresher adds the later periodic fetches.
     */
    fun start(context: Context) {
        checkRessortUpdates(context)
        startRessortRefresher(context)
    }

    /**
     * The refresh fetch clears the list when its items arrive and resets isRefreshing in
     * onFinished.
     */
    fun refresh(context: Context) {
        _state.update { it.copy(isRefreshing = true) }
        job?.cancel()
        checkRessortUpdates(context, true)
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * An unknown cmsId does nothing; the web path casts context, so it must be an Activity there.
     */
    fun openArticle(cmsId: String, context: Context, onOpenArticle: (TeaserArticle) -> Unit) {
        articles[cmsId]?.let { article ->
            if (article.shouldOpenInWebView()) {
                article.articleUrl()?.let { url ->
                    DeeplinkHelper.openWebLink(context as Activity, url)
                }
            } else {
                onOpenArticle(article)
            }
        }
    }

    /**
     * An out-of-range index or a placeholder clears the banner; an item that is not an ArticleItem
     * uses timestamp 0, which also yields an empty string.
     */
    fun updateTimeAgoBanner(firstVisibleIndex: Int, context: Context) {
        val item = _state.value.items.getOrNull(firstVisibleIndex)
        if (item == null || item is LoadingItem) {
            _state.update { it.copy(timeAgoBannerText = "") }
        } else {
            _state.update {
                it.copy(
                    timeAgoBannerText = formatTimeAgo((item as? ArticleItem)?.timestamp ?: 0L, context)
                )
            }
        }
    }

    private fun checkRessortUpdates(context: Context, isRefreshFetch: Boolean = false) {
        viewModelScope.launch {
            contentRepository.fetchNewsItems("newsticker", initialLoad, NewsFetchCallback(isRefreshFetch, this@NewstickerViewModel, context))
            if (initialLoad) initialLoad = false
        }
    }

    /**
     * The timestamp is in seconds; for example, 90 minutes ago gives diffMinutes 90 and diffHours
     * 1, so the text is hours_ago with 1. A future timestamp gives a negative difference, which
     * shows "now".
     */
    private fun formatTimeAgo(timestamp: Long, context: Context): String {
        if (timestamp <= 0) return ""

        // timestamp is given in seconds, Date().time in milliseconds
        val diffMillis = Date().time - 1000L * timestamp
        val diffMinutes = diffMillis / 60000L
        val diffHours = diffMillis / 3600000L
        val diffDays = diffMillis / 86400000L
        val diffWeeks = diffDays / 7L

        return when {
            diffMinutes < 1L -> context.getString(R.string.now)
            diffMinutes < 60L -> context.getString(R.string.minutes_ago, diffMinutes.toInt())
            diffHours < 24L -> context.getString(R.string.hours_ago, diffHours.toInt())
            // Exactly one whole day shows yesterday; 2 to 6 days show days_ago.
            diffDays < 7L -> if (diffDays == 1L) {
                    context.getString(R.string.yesterday)
                } else {
                    context.getString(R.string.days_ago, diffDays.toInt())
                }
            // 7 to 13 days give diffWeeks 1.
            diffWeeks == 1L -> context.getString(R.string.last_week)
            diffWeeks > 1L -> context.getString(R.string.weeks_ago, diffWeeks.toInt())
            else -> ""
        }
    }

    /**
     * The title comes from subtitle and the excerpt from title. A null premium counts as false,
     * and a non-numeric readTime gives null.
     */
    private fun TeaserArticle.toArticleItem(): ArticleItem =
        ArticleItem(
            cmsId = cmsId,
            title = subtitle,
            excerpt = title,
            isPremium = premium == true,
            formattedDate = publishDate.toEpochMilliOrNull()?.toPublishDateTimeString(),
            readingTime = detail?.metaInfo?.article?.readTime?.toIntOrNull(),
            timestamp = timestamp,
            imageUrl = imageUrl
        )

    fun clearUpdateNotification() {
        _state.update { it.copy(showUpdateNotification = false) }
    }

    fun clearRefreshComplete() {
        _state.update { it.copy(onRefreshComplete = false) }
    }

    fun clearFirstItemAdded() {
        _state.update { it.copy(onFirstItemAdded = false) }
    }

    companion object

    /**
     * isRefreshFetch decides which state flags each callback sets.
     */
    class NewsFetchCallback(
        private val isRefreshFetch: Boolean,
        private val viewModel: NewstickerViewModel,
        private val context: Context
    ) : ContentRepository.NewsItemsCallback {

        override fun onStarted() {
            if (isRefreshFetch) {
                viewModel._state.update { it.copy(onFirstItemAdded = true) }
            }
        }

        /**
         * Only periodic and start fetches raise the update notification on failure.
         */
        override fun onFailed() {
            if (!isRefreshFetch) {
                viewModel._state.update { it.copy(showUpdateNotification = true) }
            }
        }

        /**
         * Non-refresh fetches leave isLoading unchanged here.
         */
        override fun onFinished() {
            if (isRefreshFetch) {
                viewModel._state.update {
                    it.copy(
                        isRefreshing = false,
                        isLoading = false,
                        onRefreshComplete = true
                    )
                }
            }
        }

        override fun onItemsReady(newsItems: List<NewsItemType>) {
            // While loading or on a refresh, the new items replace the list. Otherwise they are
            // appended after the existing rows, with placeholders removed.
            viewModel._state.update { oldState ->
                val clearedItems = if (oldState.isLoading || isRefreshFetch) emptyList()
                else oldState.items.filter { it !is LoadingItem }

                // Other news item types are dropped from the list and the cache.
                val teasers = newsItems.filterIsInstance<TeaserArticle>()

                teasers.forEach { viewModel.articles[it.cmsId] = it }

                val newStates = teasers.map { with(viewModel) { it.toArticleItem() } }

                oldState.copy(
                    items = clearedItems + newStates,
                    timeAgoBannerText = teasers.firstOrNull()?.timestamp?.let {
                        if (it > 0) viewModel.formatTimeAgo(it, context) else ""
                    } ?: ""
                )
            }
        }
    }
}
