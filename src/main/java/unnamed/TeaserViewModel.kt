/*
 * Holds the bookmark state of one teaser, identified by cmsId, and handles bookmark toggling and
 * premium badge lookups. bookmarkedFlow starts from the repository's current answer and is then
 * kept current by collecting bookmarkedIds on the given dispatcher. A toggle therefore shows up in
 * bookmarkedState only once the repository emits the new id set, not by setting the flow directly.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.bookmark.BookmarkError
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.model.topic.TopicPageTeaser
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TeaserViewModel(
    private val bookmarksRepository: BookmarkRepository,
    private val authorizationViewModel: AuthorizationViewModel,
    private val contentViewModel: ContentViewModel,
    private val emailConfirmationViewModel: EmailConfirmationViewModel,
    private val cmsId: String,
    private val trackingHelper: AnalyticsTracker,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val bookmarkedFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(bookmarksRepository.isBookmarked(cmsId))
    val bookmarkedState: StateFlow<Boolean> =
        bookmarkedFlow.asStateFlow()

    init {
        viewModelScope.launch(coroutineDispatcher) {
            bookmarksRepository.bookmarkedIds
                .collect(BookmarkIdsCollector())

        }
    }

    /**
     * Logged-out users are sent to login instead. The cmsId parameter shadows the constructor's,
     * so any id can be toggled, while bookmarkedState follows only the constructor's id.
     */
    fun toggleBookmark(cmsId: String, context: Context, teaserStagePlacement: String? = null) {
        if (authorizationViewModel.isUserLoggedIn(context)) {
            // This is the expected state after the toggle, read before the toggle is launched. The
            // tracking call below runs at once and does not wait for the repository result.
            val bookmarked = !bookmarksRepository.isBookmarked(cmsId)
            viewModelScope.launch(coroutineDispatcher) {
                val resultResource = bookmarksRepository.toggleBookmark(cmsId)
                // Only an UNAUTHORIZED error hands off to email confirmation. Other errors and
                // successes are ignored.
                if (resultResource is Resource.Error && resultResource.error == BookmarkError.UNAUTHORIZED) {
                    emailConfirmationViewModel.receivedUnauthorized(context)
                }

            }
            trackingHelper.trackTeaserStage(context, bookmarked, cmsId, teaserStagePlacement)
        } else {
            authorizationViewModel.login(context)
        }
    }

    fun premiumBadgeFor(teaser: ArticleType) :Int? {
        return contentViewModel.premiumBadge(teaser.premium == true)
    }

    /**
     * Maps each emitted id set to whether it contains this teaser's cmsId.
     */
    private inner class BookmarkIdsCollector : FlowCollector<Set<String>> {
        override suspend fun emit(value: Set<String>) {
            bookmarkedFlow.update { value.contains(cmsId) }
        }
    }

    fun premiumBadgeRes(teaser: TopicPageTeaser): Int? {
        // drawable resource of the premium badge
        return if (teaser.premium == true) 2131231100 else null
    }
}
