/*
 * Hosts a Compose settings screen that starts at a route taken from the launching intent. Its
 * account and subscription events go either to the shared view model or out to the browser, mail
 * client or dialer. The content starts loading the view model and collects its state with
 * lifecycle awareness to draw the screen. A second collector watches the logout result, and the
 * activity finishes on back.
 */
package de.jaltetor.one.ui.settings.host

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirador.shared.utils.extensions.openExternalBrowser
import de.jaltetor.one.R
import unnamed.BaseActivity
import de.jaltetor.one.util.extensions.openServiceDialer
import de.jaltetor.one.util.extensions.openServiceMailClient
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AccountEvent
import unnamed.AccountLink
import unnamed.ComposeTitleBlock
import unnamed.SubscriptionState
import unnamed.SubscriptionsEvent

class SettingsHostActivity : BaseActivity() {

    private val viewModel: SubscriptionState by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent or extra passes null to SettingsRoute.fromRoute.
        val startRoute = SettingsRoute.fromRoute(intent?.getStringExtra(EXTRA_START_ROUTE))

        setContent {
            RootContent(startRoute)
        }
    }

    @Composable
    private fun RootContent(startRoute: SettingsRoute) {
        ComposeTitleBlock {
            SettingsHostContent(startRoute)
        }
    }

    @Composable
    private fun SettingsHostContent(startRoute: SettingsRoute) {
        val settingsState by viewModel.stateFlow.collectAsStateWithLifecycle()

        // Keyed on Unit, so load runs when this content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.load()
        }

        // Close once logged in; on logout show a message and reset the state
        LaunchedEffect(Unit) {
            // logoutSuccess false maps to true and finishes the activity. True maps to false,
            // which shows the logged-out message and then resets the state. Null means no result
            // yet and is ignored. distinctUntilChanged stops the same result from acting twice.
            viewModel.stateFlow.map { it.logoutSuccess?.not() }.distinctUntilChanged().collect { loggedIn ->
                when (loggedIn) {
                    true -> finish()
                    false -> {
                        authViewModel.showMessage(getString(R.string.auth_message_logged_out))
                        viewModel.resetState()
                    }

                    null -> Unit
                }
            }
        }

        SettingsHost(
            route = startRoute,
            state = settingsState,
            onAccountEvent = ::onAccountEvent,
            onSubscriptionsEvent = ::onSettingsEvent,
            onBack = ::onBackRequested
        )
    }

    private fun onSettingsEvent(event: SubscriptionsEvent) {
        when (event) {
            is SubscriptionsEvent.CancelSubscription -> viewModel.checkIsInAppPurchase(event.id)
            // Retry passes true to refresh, while the Loading branch below uses the default
            // argument.
            SubscriptionsEvent.Retry -> viewModel.refresh(true)

            SubscriptionsEvent.EmailClick -> openServiceMailClient()
            SubscriptionsEvent.PhoneClick -> openServiceDialer()
            is SubscriptionsEvent.Loading -> {
                // When value is true, the Google Play subscriptions page opens; when false, the
                // account's manage-subscriptions link opens. In both cases the state is refreshed
                // afterwards.
                if (event.value) openSubscriptionsPage()
                else openManageSubscriptions()
                viewModel.refresh()
            }

            SubscriptionsEvent.Back -> Unit
        }
    }

    private fun openSubscriptionsPage() {
        openExternalBrowser("https://play.google.com/store/account/subscriptions")
    }

    private fun onAccountEvent(event: AccountEvent) {
        when (event) {
            // The activity itself is passed in, and the outcome arrives later through
            // logoutSuccess in the collector above.
            AccountEvent.Logout -> viewModel.logout(this)
            AccountEvent.OpenPortal -> openLoginProfile()
            // Delete and OpenPortal lead to the same login profile page.
            AccountEvent.Delete -> openLoginProfile()

            AccountEvent.Refresh -> viewModel.refresh(true)
            AccountEvent.Retry -> viewModel.refresh()

            // Renew is handled by the host (it opens Subscriptions) and does nothing here.
            AccountEvent.Renew -> Unit
        }
    }

    private fun openLoginProfile() {
        openExternalBrowser(AccountLink.LOGIN_PROFILE.url())
    }

    private fun openManageSubscriptions() {
        openExternalBrowser(AccountLink.MANAGE_SUBSCRIPTIONS.url())
    }

    private fun onBackRequested() = finish()

    companion object {
        // Intent extra key under which callers pass the start route string read in onCreate.
        private const val EXTRA_START_ROUTE = "extra_start_route"
    }
}
