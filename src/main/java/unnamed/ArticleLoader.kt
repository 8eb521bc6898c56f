package unnamed

import androidx.lifecycle.ViewModel
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Bound in appModule; nothing in the app resolves it, so it has no members beyond its dependencies.
 */
class ArticleLoader(
    private val bookmarksRepository: BookmarkRepository,
    private val authorizationViewModel: AuthorizationViewModel,
    private val emailConfirmationViewModel: EmailConfirmationViewModel,
    private val trackingHelper: AnalyticsTracker,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel()
