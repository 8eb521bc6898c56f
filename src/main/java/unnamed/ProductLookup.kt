/*
 * Loads the teasers of one topic page through the repository and exposes them, the page data and a
 * loading state as flows for the screen. Loading starts in init; refresh goes back to page 1, and
 * loadNextPage moves on only from IDLE while hasNextPage is set. Each fetch is collected by a
 * TopicPageCollector that receives this instance. Nothing in this class advances currentPage or
 * sets hasNextPage, so those public vars change from outside it.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.model.topic.TopicPageTeaser
import de.jaltetor.one.data.models.content.TopicPageVO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The topic page: teasers of the topic [topicPageId] from the gateway, 50 a page; each page is
 * handled by [TopicPageCollector].
 */
class ProductLookup(
    private val contentRepository: ContentRepository,
    private val trackingHelper: AnalyticsTracker,
    private val topicPageId: String,
) : ViewModel() {

    /**
     * LOADING marks a first or refreshed load and PAGINATING a further page; loadNextPage starts
     * only from IDLE.
     */
    enum class State { LOADING, PAGINATING, IDLE, ERROR, PAGINATION_EXHAUST }

    val topicPage = MutableStateFlow<TopicPageVO?>(null)
    val teasers = MutableStateFlow<List<TopicPageTeaser>>(emptyList())
    val loadingState = MutableStateFlow(State.LOADING)
    var currentPage = 1
    var hasNextPage = false

    /**
     * One buffer slot lets tryEmit in close hand the event to a collector without suspending. With
     * no collector, the event is dropped.
     */
    private val navigateUp = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // Fetches page 1 right away; loadingState already starts at LOADING.
        loadPage()
    }

    fun navigateUpEvents(): SharedFlow<Unit> = navigateUp.asSharedFlow()

    fun onResume(context: Context) {
        trackingHelper.trackTopicView(context, topicPageId)
    }

    fun close() {
        navigateUp.tryEmit(Unit)
    }

    fun refresh() {
        // Resetting the page before the fetch makes the repository ask for page 1 again. The
        // teasers already shown are not cleared here.
        currentPage = 1
        loadingState.value = State.LOADING
        loadPage()
    }

    /**
     * Only from IDLE and while more pages follow, so a page is never requested twice.
     */
    fun loadNextPage() {
        if (!hasNextPage || loadingState.value != State.IDLE) return
        loadingState.value = State.PAGINATING
        loadPage()
    }

    private fun loadPage() {
        // The coroutine runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            contentRepository.fetchTopicPage(topicPageId, currentPage).collect(TopicPageCollector(this@ProductLookup))
        }
    }
}
