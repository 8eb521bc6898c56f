package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.onesignal.OneSignal
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import de.jaltetor.one.SignedInApp
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.helper.OneSignalHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Logging out ends the session everywhere: the stored account and access level, the push
 * registrations (OneSignal, Salesforce contact key), offline mode, and the UI's login state.
 * The reader's sign-in is stored (SignedInApp): without it the start's first gateway call finds no
 * token for the stored user name and ends the session itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApp::class)
class LogoutTest {
    /**
     * Koin's context is global to the JVM, and each test's application starts it anew, so it must
     * be stopped after every test.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun localLogoutEndsTheSession() {
        val koin = GlobalContext.get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = koin.get<PreferencesDataSource>()
        // These are set before the view model starts, so its first state already sees a logged-in
        // reader; access level 3 and offline mode on give the logout something to reset.
        preferences.userName = "reader@example.org"
        preferences.accountId = "account-1"
        preferences.salesforceId = "contact-1"
        preferences.accessLevel = 3
        preferences.offlineModeIsEnabled = true
        // OneSignal gets account-1 as external id (checked below), which the logout must clear.
        OneSignalHelper.updateLogin()
        // Taken before the logout; its refreshing state, checked last, shows the logout reached
        // the ressort list.
        val ressorts = koin.get<RessortsViewModel>()
        val viewModel = koin.get<AuthorizationViewModel>()
        viewModel.initialize(app)
        awaitMainLooper { viewModel.state.value.loggedIn }
        assertTrue(viewModel.state.value.loggedIn)
        assertEquals("account-1", OneSignal.externalId)

        // first() waits only for the first result the flow emits.
        val result = runBlocking { viewModel.logout(app, includingRemote = false).first() }
        // The logged-out event reaches the view model through the main looper; bookmark and push
        // cleanup run off it in between.
        awaitMainLooper { !viewModel.state.value.loggedIn }

        assertTrue(result is Resource.Success)
        assertNull(preferences.userName)
        assertNull(preferences.accountId)
        assertEquals(0, preferences.accessLevel)
        assertFalse(preferences.offlineModeIsEnabled)
        assertNull(OneSignal.externalId)
        // The cleared Salesforce contact key reads as an empty profile id, not null.
        SFMCSdk.requestSdk { sdk -> assertEquals("", sdk.identity.profileId) }
        assertFalse(viewModel.state.value.loggedIn)
        assertNull(viewModel.state.value.userName)
        assertTrue(ressorts.getUiStateFlow().value.refreshing)
    }
}
