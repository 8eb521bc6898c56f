package de.jaltetor.one.ui.settings.host

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirador.shared.utils.extensions.openExternalBrowser
import de.jaltetor.one.R
import de.jaltetor.one.ui._base.BaseActivity
import de.jaltetor.one.util.extensions.openServiceDialer
import de.jaltetor.one.util.extensions.openServiceMailClient
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsHostActivity : BaseActivity(true) {

    private val viewModel: SubscriptionState by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whether the extra is missing or the intent is null, the value passed to fromRoute is
        // null.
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

        // Keyed on Unit, this runs once per composition entry rather than on every recomposition,
        // so load is not repeated when the state changes.
        LaunchedEffect(Unit) {
            viewModel.load()
        }

        // Close once logged in; on logout show a message and reset the state
        LaunchedEffect(Unit) {
            // distinctUntilChanged makes each login-state change act once, so the repeated
            // emissions from load, refresh or setLoading don't call finish or show the logout
            // message again. A null result counts as unknown and is ignored.
            viewModel.stateFlow.map { it.isLoggedIn() }.distinctUntilChanged().collect { loggedIn ->
                when (loggedIn) {
                    true -> finish()
                    false -> {
                        authViewModel.showMessage(getString(R.string.auth_message_logged_out))
                        // Resetting after the message keeps the next emission from reading as a
                        // fresh logout. Because of distinctUntilChanged, the message is shown only
                        // once per transition.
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

    private fun onSettingsEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.Select -> viewModel.updateSetting(event.value)
            SettingsEvent.Refresh -> viewModel.setLoading(true)

            is SettingsEvent.MailSupport -> openServiceMailClient()
            is SettingsEvent.Dialer -> openServiceDialer()
            is SettingsEvent.Subscription -> {
                if (event.value) openSubscriptionsPage()
                else openManageSubscriptions()
                // The refresh is issued right after the browser opens, without waiting for the
                // user to come back from the subscription page.
                viewModel.refresh()
            }

            SettingsEvent.None -> Unit
        }
    }

    private fun openSubscriptionsPage() {
        openExternalBrowser(context = this, url = "https://play.google.com/store/account/subscriptions")
    }

    private fun onAccountEvent(event: AccountEvent) {
        when (event) {
            AccountEvent.Logout -> viewModel.logout(this)
            AccountEvent.OpenLoginProfile -> openLoginProfile()
            // Both profile events open the same login profile link.
            AccountEvent.OpenProfile -> openLoginProfile()

            AccountEvent.SetLoading -> viewModel.setLoading(true)

            // These events are accepted and deliberately do nothing.
            AccountEvent.Ignored1, AccountEvent.Ignored2 -> Unit
        }
    }

    private fun openLoginProfile() {
        openExternalBrowser(context = this, AccountLink.LOGIN_PROFILE.url())
    }

    private fun openManageSubscriptions() {
        openExternalBrowser(context = this, AccountLink.MANAGE_SUBSCRIPTIONS.url())
    }

    private fun onBackRequested() = finish()

    companion object {
        private const val EXTRA_START_ROUTE = "extra_start_route"
    }
}
