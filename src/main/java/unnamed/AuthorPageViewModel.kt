/*
 * Loads an author's page from contentRepository for authorId and exposes it with a load state, an
 * intro-expanded flag and a one-shot back-navigation event. Construction starts the first load in
 * LOADING, and refresh reruns the same load in REFRESHING. Each result from the repository flow
 * either replaces the page and sets IDLE, or sets ERROR. The other methods forward tracking calls
 * with authorName and authorId, or turn an article's premium flag into a badge.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.data.models.content.AuthorPageVO
import de.jaltetor.one.data.models.content.SocialMediaType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The author page: the author's profile and articles from the gateway, loaded for [authorId].
 */
class AuthorPageViewModel(
    private val contentRepository: ContentRepository,
    private val contentViewModel: ContentViewModel,
    private val trackingHelper: AnalyticsTracker,
    private val authorId: String,
    private val authorName: String,
) : ViewModel() {

    enum class LoadState { IDLE, LOADING, REFRESHING, ERROR }

    private val authorPageFlow = MutableStateFlow<AuthorPageVO?>(null)
    val authorPage: StateFlow<AuthorPageVO?> = authorPageFlow.asStateFlow()

    private val introExpandedFlow = MutableStateFlow(false)
    val introExpanded: StateFlow<Boolean> = introExpandedFlow.asStateFlow()

    private val loadStateFlow = MutableStateFlow(LoadState.LOADING)
    val loadState: StateFlow<LoadState> = loadStateFlow.asStateFlow()

    /**
     * There is no replay, so a back event emitted while nobody collects is lost. The buffer of one
     * lets tryEmit in close hand the event to a collector that is still busy instead of failing.
     */
    private val navigateBackFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateBackEvent: SharedFlow<Unit> = navigateBackFlow.asSharedFlow()

    init {
        load(LoadState.LOADING)
    }

    fun onResume(context: Context) {
        trackingHelper.trackAuthor(context, authorName, authorId)
    }

    fun close() {
        navigateBackFlow.tryEmit(Unit)
    }

    fun toggleIntroDescription() {
        introExpandedFlow.update { !it }
    }

    fun refresh() {
        load(LoadState.REFRESHING)
    }

    fun onArticleSelected(context: Context) {
        trackingHelper.trackAuthorLink(context, authorName)
    }

    /**
     * A null premium flag counts as not premium.
     */
    fun premiumBadgeFor(context: Context, type: ArticleType): Int? = contentViewModel.premiumBadge(type.premium == true)

    fun trackSocialMediaClick(context: Context, socialMediaType: SocialMediaType) {
        trackingHelper.trackSocialShare(context, socialMediaType)
    }

    /**
     * A failed refresh keeps the page already shown; the state still turns to ERROR.
     */
    private fun load(state: LoadState) {
        // The state is set before the coroutine starts, so it changes on the caller's thread ahead
        // of any result.
        loadStateFlow.value = state
        // The collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            contentRepository.fetchAuthorPage(authorId).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        authorPageFlow.value = result.value
                        loadStateFlow.value = LoadState.IDLE
                    }
                    is Resource.Error -> loadStateFlow.value = LoadState.ERROR
                }
            }
        }
    }
}
