package de.jaltetor.one.ui.settings.host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.ShadowFirebaseCrashlytics
import de.jaltetor.one.SignInApp
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.ui._base.LogoutActivity
import de.jaltetor.one.ui.settings.detail.SettingsDetailActivity
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import stubs.signin.SignInStandIn
import unnamed.AuthorizationViewModel
import unnamed.SettingsHostAction
import unnamed.SettingsViewModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * Logging in from the account entry of the settings: AppAuth's browser page is the sign-in stand-in's
 * form; a known user ends up logged in with the name on the account screen and logs out from there;
 * anyone else is refused and the app shows its error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = SignInApp::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics"],
)
/**
 * Robolectric applies shadows only to instrumented classes, so the Crashlytics package is
 * instrumented for ShadowFirebaseCrashlytics to take effect.
 */
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
        SignInApp.stop()
    }

    @Test
    fun knownUserLogsInAndOut() {
        SignInApp.signIn.addUser(SignInStandIn.User("account-7", "lea.leser@example.org", "geheim", "Lea", "Leser"))
        val koin = GlobalContext.get()
        val settings = Robolectric.buildActivity(SettingsDetailActivity::class.java).setup().get()
        // refreshSettings brings the menu up to date with the login state; it is called again
        // after the login, because the account entry's intent depends on that state.
        val menu = koin.get<SettingsViewModel>().apply { refreshSettings() }

        // Logged out, the account entry starts the login instead of opening the account screen.
        assertNull(menu.getSettingsIntent(settings, SettingsHostAction.Host))
        signInInBrowser(settings, "lea.leser@example.org", "geheim")
        val authorization = koin.get<AuthorizationViewModel>()
        // The login completes asynchronously, so the test waits until the shared view model
        // reports it.
        awaitMainLooper(seconds = 10) { authorization.state.value.loggedIn }
        assertEquals("lea.leser@example.org", authorization.state.value.userName)

        menu.refreshSettings()
        val account = Robolectric.buildActivity(SettingsHostActivity::class.java,
            menu.getSettingsIntent(settings, SettingsHostAction.Host)).setup().get()
        compose.onNodeWithText("lea.leser@example.org").assertExists()

        compose.onNodeWithText("Abmelden").performClick()
        // "Abmelden" starts LogoutActivity for a result. That activity opens the end-session page.
        // The page's redirect target is delivered to it as a new intent, as the browser would
        // deliver it. LogoutActivity's result code is then returned to the account screen.
        val started = startedForResult(account, LogoutActivity::class.java)
        val logout = Robolectric.buildActivity(LogoutActivity::class.java, started.intent).setup()
        val endSession = nextBrowserPage()
        val back = browse(endSession).getHeaderField("Location")
        logout.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        shadowOf(account).receiveResult(started.intent, shadowOf(logout.get()).resultCode, null)
        awaitMainLooper(seconds = 10) { !authorization.state.value.loggedIn }

        // After logout both the stored user name and the auth state must be cleared.
        assertNull(koin.get<PreferencesDataSource>().userName)
        assertNull(koin.get<PreferencesDataSource>().getAuthState())
        compose.onNodeWithText("Sie wurden abgemeldet.").assertExists()
    }

    @Test
    fun unknownUserIsRefused() {
        val koin = GlobalContext.get()
        val settings = Robolectric.buildActivity(SettingsDetailActivity::class.java).setup().get()
        // The intent is ignored; as in the test above, the call on a logged-out menu starts the
        // login that signInInBrowser then completes.
        koin.get<SettingsViewModel>().apply { refreshSettings() }.getSettingsIntent(settings, SettingsHostAction.Host)

        signInInBrowser(settings, "fremd@example.org", "geheim")
        val authorization = koin.get<AuthorizationViewModel>()
        // The error appears on the settings activity's own auth view model, not on the one from
        // Koin.
        awaitMainLooper(seconds = 10) { settings.authViewModel.stateFlow().value.errorMessage != null }

        assertFalse(authorization.state.value.loggedIn)
        assertEquals("Der Server hat nicht wie erwartet geantwortet.", settings.authViewModel.stateFlow().value.errorMessage)
    }

    companion object {
        /**
         * The name=value part of the last Set-Cookie header; it is sent with each later request
         * until another response replaces it.
         */
        private var sessionCookie: String? = null

        /**
         * The user's part in the browser: AppAuth's page opens in the browser, the user sends the form,
         * and the redirect back to the app reaches AppAuth's receiver, whose result goes to the
         * activity's login launcher.
         */
        fun signInInBrowser(activity: Activity, email: String, password: String) {
            val started = startedForResult(activity, AuthorizationManagementActivity::class.java)
            val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent).setup()
            val page = nextBrowserPage()
            // The form page must load before it is posted.
            assertEquals(200, browse(page).responseCode)
            // The fields are URL-encoded. Redirects are not followed, so the Location header is
            // the redirect back to the app.
            val redirect = browse(page, "email=${Uri.encode(email)}&password=${Uri.encode(password)}").getHeaderField("Location")

            // Only create() is needed: the receiver forwards the response by starting the
            // management activity, and that start is read from its queue.
            val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create().get()
            // generateSequence stops at the first null, and first() throws if no forwarded intent
            // targets the management activity.
            val response = generateSequence { shadowOf(receiver).nextStartedActivity }
                .first { it.component?.className == AuthorizationManagementActivity::class.java.name }
            // Pausing before newIntent and resuming afterwards mimics the activity coming back
            // from the browser; on resume it finishes with its result.
            management.pause().newIntent(response).resume()
            val result = shadowOf(management.get())
            assertEquals(Activity.RESULT_OK, result.resultCode)
            // Delivers AppAuth's result to the activity that started it, where its registered
            // launcher handles it.
            shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        }

        /** The app's next start of [target] for a result (started activities are one queue for the app). */
        private fun startedForResult(activity: Activity, target: Class<*>): ShadowActivity.IntentForResult {
            var started: ShadowActivity.IntentForResult? = null
            // Polls because the start may come later; entries for other targets read while
            // searching are dropped from the queue.
            awaitMainLooper(seconds = 10) {
                started = generateSequence { shadowOf(activity).nextStartedActivityForResult }
                    .firstOrNull { it.intent.component?.className == target.name }
                started != null
            }
            return started!!
        }

        /** The page the app last opened in the browser (started activities are one queue for the app). */
        private fun nextBrowserPage(): Uri = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW && it.data?.scheme == "https" }.data!!

        /**
         * Sends one request and never follows redirects, so callers can read the Location header.
         * With a form, it posts it url-encoded. The session cookie is sent if set and replaced by
         * any new one.
         */
        private fun browse(uri: Uri, form: String? = null): HttpURLConnection =
            (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
                instanceFollowRedirects = false
                sessionCookie?.let { setRequestProperty("Cookie", it) }
                if (form != null) {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    outputStream.use { it.write(form.toByteArray()) }
                }
                // Reading the code sends the request, so the Set-Cookie header can be read
                // afterwards.
                responseCode
                getHeaderField("Set-Cookie")?.let { sessionCookie = it.substringBefore(';') }
            }
    }
}
