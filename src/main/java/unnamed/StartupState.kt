package unnamed

import androidx.lifecycle.ViewModel
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.util.helper.StartupHelper
import kotlinx.coroutines.CoroutineDispatcher

/**
 * App-wide start-up state, created eagerly when the Koin graph starts (appModule), which builds
 * the login, consent and checkout state with it. No caller uses a member of it yet.
 */
class StartupState(
    private val authorizationViewModel: AuthorizationViewModel,
    private val bookmarkRepository: BookmarkRepository,
    private val startupHelper: StartupHelper,
    private val consentController: ConsentController,
    private val checkoutState: CheckoutState,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallRepository: PaywallRepository,
    private val metaRepository: MetaRepository,
    private val composerRepository: ComposerRepository,
    private val preferencesDataSource: PreferencesDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel()
