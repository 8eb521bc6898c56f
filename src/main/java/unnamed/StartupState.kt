package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import com.prirador.shared.presentation.MetaViewModel
import de.jaltetor.one.util.helper.StartupHelper
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * App-wide start-up state, created eagerly when the Koin graph starts (appModule), which builds
 * the login, consent and checkout state with it. At start it applies the stored dark mode and
 * loads the remote config (ownfig secrets), which the repository stores in the preferences.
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
) : ViewModel(), KoinComponent {
    /**
     * This is built here, not injected, and it shares this object's dispatcher. It lives as long
     * as this app-wide state does.
     */
    private val metaViewModel = MetaViewModel(metaRepository, coroutineDispatcher)

    init {
        // The stored choice is read through TrackingStore, which falls back to SYSTEM for an
        // unknown stored name, so a bad value cannot break start-up.
        AppCompatDelegate.setDefaultNightMode(get<TrackingStore>().darkModeState().value.nightMode)
        // The app's package name goes into the fetch. The result is stored by the repository, not
        // kept in this object.
        metaViewModel.fetchOwnfigSecrets(get<Context>().packageName)
    }
}
