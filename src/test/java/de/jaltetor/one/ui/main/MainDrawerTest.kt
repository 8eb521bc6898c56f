/*
 * Starts MainActivity through RessortsScreenTest's start helper and drives its toolbar: the lane
 * toggle, the search button and the settings button, which opens a drawer rendered in Compose. The
 * compose rule has no activity of its own, so it works on the Compose content of whatever activity
 * start() launched; awaitFrames and clickText are shared helpers from RessortsScreenTest. Sign-in
 * state comes from the application class named in @Config: SignedInApp, SignInApp or the default.
 * tearDown finishes started activities before stopping the gateway, calling SignInApp.stop and
 * clearing Koin.
 */
package de.jaltetor.one.ui.main

import android.os.Looper
import android.view.Gravity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.ShadowFirebaseCrashlytics
import de.jaltetor.one.SignInApp
import de.jaltetor.one.SignedInApp
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.ui._common.WiWoWebViewActivity
import de.jaltetor.one.ui._common.WiWoWebViewActivityTest.Companion.tapLink
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.awaitFrames
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.clickText
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.finishAll
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.start
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.started
import de.jaltetor.one.ui.settings.host.SettingsHostActivity
import de.jaltetor.one.ui.settings.host.SettingsRoute
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start screen's toolbar: the lane toggle opens the e-paper, the search button the search, and
 * the settings list of its drawer opens the account when signed in, else the login, and its pages
 * (an article opened from one shows without the drawer).
 */
@RunWith(RobolectricTestRunner::class)
class MainDrawerTest {
    /**
     * An empty compose rule attaches to activities the test starts itself rather than launching
     * one.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        // finishAll runs first, so the activities end while the gateway and Koin they use are
        // still up.
        finishAll()
        GatewayApp.stopGateway()
        SignInApp.stop()
        stopKoin()
    }

    @Test
    fun laneToggleOpensTheEPaperAndSearchTheSearch() {
        val activity = start()

        // The lane toggle starts EPaperActivity rather than navigating inside MainActivity; the
        // started intent is read from Robolectric's queue.
        activity.binding.toolbar.binding.laneToggleButton.performClick()
        assertEquals(EPaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.binding.toolbar.binding.searchButton.performClick()
        // Search is a destination in MainActivity's own nav graph and is reached asynchronously,
        // so the looper is run until it is current.
        assertTrue(awaitMainLooper { activity.navController.currentDestination?.id == R.id.searchFragment })
    }

    @Test
    @Config(application = SignedInApp::class)
    fun signedInTheProfileEntryOpensTheAccount() {
        // After a login the app stores the reader's name with the AppAuth state.
        GlobalContext.get().get<PreferencesDataSource>().userName = "lea.leser@example.org"
        val activity = start()

        activity.binding.toolbar.binding.settingsButton.performClick()
        // The drawer slides open in DrawerLayout.computeScroll, which the window's drawing calls on a device.
        val drawer = activity.binding.drawerLayout
        // isDrawerOpen turns true only once the slide completes, so computeScroll is called on
        // every poll.
        assertTrue(awaitMainLooper { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) })
        // The profile entry's Bearbeiten text appearing means the drawer's Compose content has
        // rendered.
        composeRule.awaitFrames { composeRule.onAllNodes(hasText("Bearbeiten")).fetchSemanticsNodes().isNotEmpty() }
        // The drawer also shows the app's version text, matched as a substring.
        assertTrue(composeRule.onAllNodes(hasText("4.6.0", substring = true)).fetchSemanticsNodes().isNotEmpty())
        composeRule.clickText("Bearbeiten")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsHostActivity::class.java.name, started.component?.className)
        // The Account route passed as extra_start_route tells SettingsHostActivity which page to
        // open first.
        assertEquals(SettingsRoute.Account.route, started.getStringExtra("extra_start_route"))
    }

    @Test
    @Config(
        application = SignInApp::class,
        shadows = [ShadowFirebaseCrashlytics::class],
        instrumentedPackages = ["com.google.firebase.crashlytics"],
    )
    /**
     * Signed out, the same entry starts the AppAuth login as an AuthorizationManagementActivity
     * started for a result, waited for with a ten-second limit.
     */
    fun signedOutTheProfileEntryStartsTheLoginFromTheStartScreen() {
        val activity = start()

        activity.binding.toolbar.binding.settingsButton.performClick()
        composeRule.awaitFrames { composeRule.onAllNodes(hasText("Bearbeiten")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.clickText("Bearbeiten")
        assertTrue(awaitMainLooper(seconds = 10) {
            shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className == AuthorizationManagementActivity::class.java.name
        })
    }

    @Test
    fun anArticleLinkOnAPageOfTheDrawerShowsTheArticleUncovered() {
        val activity = start()
        activity.binding.toolbar.binding.settingsButton.performClick()
        composeRule.awaitFrames { composeRule.onAllNodes(hasText("Über uns")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.clickText("Über uns")
        // The drawer page's intent is built into a real WiWoWebViewActivity, so its links can be
        // tapped.
        val page = Robolectric.buildActivity(WiWoWebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The one start screen started so far is paused and stopped, as it would be while the page
        // covers it.
        started.single().pause().stop()
        // Taps a link to an article path under the configured stageUrl.
        tapLink(page, "${GlobalContext.get().get<PreferencesDataSource>().stageUrl}web/artikel/100102")

        // The page's article link opens a new start screen on the article, its drawer closed.
        val article = start(shadowOf(page).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.article_detail_fragment, article.navController.currentDestination?.id)
        assertFalse(article.binding.drawerLayout.isDrawerOpen(Gravity.START))
        // Back leaves the article, then that screen's sections, for the page.
        repeat(2) { article.onBackPressedDispatcher.onBackPressed() }
        // After the two back presses the new start screen is finishing, which returns to the page.
        assertTrue(article.isFinishing)
    }
}
