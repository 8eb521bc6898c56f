/*
 * Robolectric and Compose tests of MainActivity's section screen, run against the gateway,
 * covering section switching, articles, the newsticker, ads, bookmarks, and error and offline
 * states. `start` builds MainActivity with a fragment factory that builds only the section,
 * newsticker, bookmark and nav host screens. It records each controller so `finishAll` can dispose
 * the compositions before the gateway and Koin are stopped. The screen keeps an animation running,
 * so waits advance the Compose main clock by hand 50 ms per check, and clicks invoke a node's
 * semantic OnClick action directly instead of waiting for the UI to settle. Helpers walk the
 * classic view tree for the rows held in Android views, such as the galleries and the ad.
 */
package de.jaltetor.one.ui.ressorts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import coil3.ImageLoader
import com.prirador.shared.data.local.PreferencesDataSource
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.SignedInApp
import de.jaltetor.one.awaitOnMainLooper
import de.jaltetor.one.ui.bookmarks.BookmarksFragment
import de.jaltetor.one.util.helper.OfflineHelper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.OffsetDateTime
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import unnamed.ContentRepository
import unnamed.DeeplinkRoute
import unnamed.NewsItemTypeMapper
import unnamed.TeaserGalleryView
import unnamed.TeaserNewstickerGalleryView
import unnamed.WiWoAdView

/**
 * The app opens on the sections of the gateway stand-in (stubs/gateway/data/ressorts.json).
 */
@RunWith(RobolectricTestRunner::class)
class RessortsScreenTest {
    /**
     * An empty rule, because activities are started by `start` and not by the rule; it only gives
     * access to the Compose nodes of whatever is running.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Activities are finished first, so their compositions are gone before the gateway and
        // Koin they read from are stopped.
        finishAll()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun opensOnTheSectionsWithTheFirstSectionsTeasers() {
        start()

        waitFor("Startseite")
        listOf("Politik", "Wirtschaft", "Technik").forEach { composeRule.onNodeWithText(it).assertExists() }
        // Startseite lists 100101 (the opener) first.
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
    }

    @Test
    fun switchingSectionShowsThatSectionsTeasers() {
        start()
        waitFor("Technik")

        click("Technik")
        waitFor("KI-Assistenten im Büro: Was Unternehmen jetzt regeln müssen")
    }

    @Test
    fun tappingATeaserOpensItsArticle() {
        val activity = start()
        waitFor("Betriebe investieren wieder stärker in Solaranlagen")

        click("Betriebe investieren wieder stärker in Solaranlagen")
        // The earlier waits turned the clock's auto-advance off, so one 50 ms frame is advanced by
        // hand for the click's navigation to take effect.
        composeRule.mainClock.advanceTimeBy(50)

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.article_detail_fragment, entry.destination.id)
        // The article destination receives the teaser's id as the string argument "cmsId".
        assertEquals("100201", entry.arguments!!.getString("cmsId"))
    }

    @Test
    fun withoutTheGatewayTheOfflineScreenShows() {
        // Stopped before the activity exists, so the very first load already finds no gateway.
        GatewayApp.stopGateway()
        start()

        waitFor("Keine Verbindung")
        composeRule.onNodeWithText("Erneut laden").assertExists()
    }

    @Test
    fun theNewstickerRouteShowsTheLatestNews() {
        // The route's URI arrives as the data of an ACTION_VIEW intent, the way a deep link would
        // open the app.
        start(Intent(Intent.ACTION_VIEW, DeeplinkRoute.NEWSTICKER.toUri()))

        // The newsticker lists the articles of all sections, newest first.
        waitFor("Betriebe investieren wieder stärker in Solaranlagen")
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
        // The banner gives the age of the newest, 100201.
        waitFor("vor ${Duration.between(OffsetDateTime.parse("2025-03-14T07:15:00+01:00"), OffsetDateTime.now()).toDays() / 7} Wochen")
    }

    @Test
    fun withoutAdsConsentASectionShowsNoAd() {
        val activity = start()
        waitFor("Wirtschaft")

        click("Wirtschaft")
        // stubs/gateway/data/ressorts.json gives Wirtschaft an ad item before this teaser.
        waitFor("Notenbank hält den Leitzins stabil")
        // Searches the whole decor view; null means no ad view exists anywhere, not merely that
        // one is hidden.
        assertNull(adView(activity.window.decorView))
    }

    /**
     * A 4000 dp tall screen lets the lazy list compose every row of the section at once, down to
     * the end row, without scrolling.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    fun aSectionShowsEachKindWithItsRow() {
        val activity = start()
        waitFor("Fokus")

        click("Fokus")
        // stubs/gateway/data/ressorts.json: Fokus holds three stages (no cmsId), a gallery and a newsticker gallery.
        listOf("Spezial: Energiewende", "Börsenwoche", "Coach", "Zulieferer streicht 800 Stellen in Süddeutschland").forEach(::waitFor)
        // The galleries are views in the list (their teasers drawn by their own compositions), as is the end row.
        composeRule.awaitFrames {
            val root = activity.window.decorView
            // The newsticker gallery must also be laid out with a nonzero width, and the end row's
            // text must be shown and not merely present.
            viewOf(root, TeaserGalleryView::class.java) != null && (viewOf(root, TeaserNewstickerGalleryView::class.java)?.width ?: 0) > 0 && shownText(root, "Zurück zur Startseite")
        }
        // The newsticker gallery (100301, 100101) opens its teasers' articles.
        click("ARBEITSWELT")
        composeRule.mainClock.advanceTimeBy(50)
        // 100301 is the first of the newsticker gallery's teasers, so the tap opened that article.
        assertEquals("100301", activity.navController.currentBackStackEntry!!.arguments!!.getString("cmsId"))
    }

    @Test
    @Config(application = SignedInApp::class)
    fun merkenOnASectionTeaserBookmarksItAtTheGateway() {
        // A user name is stored before the activity starts, so the screen comes up signed in.
        GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        start()
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")

        // Clicks the first clickable "Merken" node, which belongs to the opener, 100101.
        clickDescription("Merken")

        // Done only when both sides agree: the gateway's id list holds 100101 and the screen shows
        // the opposite action, "Nicht mehr merken".
        composeRule.awaitFrames { "100101" in bookmarkIds() && composeRule.onAllNodes(hasContentDescription("Nicht mehr merken")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(application = SignedInApp::class)
    fun theBookmarksListShowsTheReadersBookmarksAndRemovesOne() {
        GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        val stage = GlobalContext.get().get<PreferencesDataSource>().stageUrl
        (URL("${stage}v4/bookmarks?cmsId=100201").openConnection() as HttpURLConnection).run { requestMethod = "POST"; responseCode }
        // Opens the bookmarks list through its deep link instead of navigating to it.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("android-app://de.jaltetor.one/bookmarks")))
        waitFor("Betriebe investieren wieder stärker in Solaranlagen")
        // The button toggles by the ids the login's sync brings in, so it is tapped after that sync.
        composeRule.awaitFrames { GlobalContext.get().get<BookmarkRepository>().isBookmarked("100201") }

        clickDescription("Nicht mehr merken")

        // The gateway no longer lists 100201, and the teaser has also left the list on screen.
        composeRule.awaitFrames { "100201" !in bookmarkIds() && composeRule.onAllNodes(hasText("Betriebe investieren wieder stärker in Solaranlagen")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aGatewayAnsweringHttp500ShowsTheErrorViewWhoseRetryLoads() {
        // Every request is answered with HTTP 500 until this is reset.
        GatewayApp.gateway.failWith(500)
        start()
        waitFor("Erneut laden")

        // Normal answers resume before the retry, so the retry's load can succeed.
        GatewayApp.gateway.failWith(null)
        click("Erneut laden")
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
    }

    @Test
    fun aSectionOpenedAfterTheGatewayIsLostShowsTheErrorView() {
        start()
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
        // Stopped only after the first section has loaded, so Technik is requested with no gateway
        // while the screen is already up.
        GatewayApp.stopGateway()

        click("Technik")
        waitFor("Erneut laden")
    }

    @Test
    fun aColdStartWithoutTheGatewayShowsTheCachedSections() {
        // An earlier run's "Nur Texte herunterladen" (its own ContentRepository) cached every section.
        val koin = GlobalContext.get()
        // A second ContentRepository built from the same Koin dependencies plays the earlier run.
        // It fetches the section index, then a text-only OfflineHelper download runs on it. After
        // that the gateway is stopped, so the sections shown below can only come from what that
        // run stored.
        val context = koin.get<Context>()
        val earlierRun = ContentRepository(context, koin.get(), koin.get(), koin.get(), NewsItemTypeMapper)
        val indexLoaded = CountDownLatch(1)
        runBlocking {
            earlierRun.fetchRessortIndex(true, object : ContentRepository.RessortIndexCallback {
                override fun onLoaded(ressortIndex: List<String>) = indexLoaded.countDown()
                override fun onNotFound() = Unit
            })
        }
        // The section index is fetched on this repository before the download runs, and the wait
        // must succeed first.
        assertTrue(indexLoaded.awaitOnMainLooper())
        val offlineHelper = OfflineHelper(earlierRun, koin.get(), koin.get(), ImageLoader(context))
        offlineHelper.initOfflineHelper(context)
        runBlocking { offlineHelper.startDownload(textOnly = true) {} }
        GatewayApp.stopGateway()

        start()
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
        click("Technik")
        waitFor("KI-Assistenten im Büro: Was Unternehmen jetzt regeln müssen")
    }

    /**
     * Counts nodes with the text in the semantics tree; it does not require them to be on screen.
     * It gives up after the 20 s of awaitFrames.
     */
    private fun waitFor(text: String) = composeRule.awaitFrames { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = composeRule.clickText(text)

    private fun clickDescription(description: String) {
        // Needs a node that both has the description and is clickable; `first()` throws if there
        // is none.
        val node = composeRule.onAllNodes(hasContentDescription(description) and hasClickAction()).fetchSemanticsNodes().first()
        composeRule.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
    }

    /**
     * Reads the gateway's raw answer as text, so the callers' `in` checks are substring checks on
     * the body. For example, "100101" matches wherever it appears in that text.
     */
    private fun bookmarkIds() = URL("${GlobalContext.get().get<PreferencesDataSource>().stageUrl}v1/bookmarks/bookmark-ids").readText()

    /**
     * Depth-first, parent before children, returning the first view of the type found.
     */
    private fun <V : View> viewOf(view: View, type: Class<V>): V? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewOf(g.getChildAt(it), type) } }

    /**
     * True only for a TextView with exactly this text whose `isShown` holds, meaning it and every
     * ancestor are visible and attached.
     */
    private fun shownText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shownText(view.getChildAt(it), text) }
        else -> false
    }

    companion object {
        /** The sections keep an animation running, so frames go by the test's clock, 50 ms a check. */
        fun ComposeTestRule.awaitFrames(done: () -> Boolean) {
            // Auto-advance is left off after this returns, so later steps must advance the clock
            // themselves, as the clicks in the tests do.
            mainClock.autoAdvance = false
            // Gives up after 20 s of real time; each check first moves the test clock 50 ms, so
            // frames and animations advance between checks.
            waitUntil(20_000) {
                mainClock.advanceTimeBy(50)
                done()
            }
        }

        /** Clicks the first clickable node with the text, without waiting for the screen to settle. */
        fun ComposeTestRule.clickText(text: String) {
            val node = onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().first()
            // The action is invoked on the UI thread with no wait for idle, which the running
            // animation would never reach.
            runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        }

        /** The ad row among the views under [view] (the sections' list holds it in an AndroidView). */
        fun adView(view: View): WiWoAdView? =
            view as? WiWoAdView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { adView(g.getChildAt(it)) } }

        /**
         * Kept in the companion, so it spans tests; `finishAll` empties it after each one.
         */
        val started = mutableListOf<ActivityController<MainActivity>>()
        private val builtScreens = setOf(
            NavHostFragment::class.java.name, RessortsFragment::class.java.name, NewstickerFragment::class.java.name,
            BookmarksFragment::class.java.name,
        )

        /**
         * Starts MainActivity; screens other than the ressorts, the newsticker and the bookmarks (some still being written) open as
         * empty fragments, as only where the navigation goes is checked.
         */
        fun start(intent: Intent? = null): MainActivity {
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
            // The factory is set before `setup()`, so the fragments the nav host creates during
            // setup already go through it. Any class not in the set is replaced by a bare
            // Fragment.
            controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className in builtScreens) super.instantiate(classLoader, className) else Fragment()
            }
            started += controller
            return controller.setup().get()
        }

        /**
         * Ends the started activities; their views are detached first, which disposes their
         * compositions, so nothing of them keeps running into later tests.
         */
        fun finishAll() {
            started.forEach {
                // Removing the content views first detaches the Compose views, which disposes
                // their compositions before the lifecycle ends.
                it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
                it.pause().stop().destroy()
            }
            started.clear()
        }
    }
}
