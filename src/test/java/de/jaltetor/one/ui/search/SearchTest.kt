/*
 * Runs SearchFragment inside a NavHostFragment that openSearch builds in a bare FragmentActivity.
 * Its graph has an empty home destination, the search screen and an article destination, the
 * latter two reachable by android-app deep links. The search screen is reached through the app's
 * DeeplinkDispatcher from Koin, as in the app. Typing, clearing and checks work on Compose
 * semantics by test tag and text, and await polls through the compose rule for up to fifteen
 * seconds. Recent searches are read back from PreferencesDataSource.getSearchItems.
 */
package de.jaltetor.one.ui.search

import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.SignedInApp
import de.jaltetor.one.ui.search.ui.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import de.jaltetor.one.declaringBareActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DeeplinkDispatcher

/**
 * The search screen as a reader uses it, opened through the SEARCH deep link in a navigation host,
 * searching the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Not a rule on its own: it runs inside the RuleChain below.
     */
    private val composeRule = createAndroidComposeRule<FragmentActivity>()

    // The compose rule starts a bare FragmentActivity, which the app manifest does not declare.
    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule, FragmentActivity::class.java)

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun openSearch(): NavController {
        val host = NavHostFragment()
        lateinit var nav: NavController
        // The fragment transaction, graph building and navigation run on the main thread.
        composeRule.runOnUiThread {
            composeRule.activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
            nav = host.navController
            // The start destination is an empty Fragment lying beneath the search screen in the
            // back stack.
            nav.graph = nav.createGraph(startDestination = "home") {
                fragment<Fragment>("home")
                fragment<SearchFragment>("search") { deepLink("android-app://de.jaltetor.one/search") }
                // Both arguments are strings, as the deep link carries them as path text; the test
                // reads cmsId back with getString.
                fragment<Fragment>("article/{cmsId}/{isGiveaway}") {
                    argument("cmsId") { type = NavType.StringType }
                    argument("isGiveaway") { type = NavType.StringType }
                    deepLink("android-app://de.jaltetor.one/article/{cmsId}/{isGiveaway}")
                }
            }
            GlobalContext.get().get<DeeplinkDispatcher>().navigateToSearch(nav)
        }
        // Waits for the navigation and the first composition before returning.
        composeRule.waitForIdle()
        return nav
    }

    private fun type(text: String) = composeRule.onNodeWithTag("search_field").performTextInput(text)

    private fun clear() = composeRule.onNodeWithTag("search_clear_button").performClick()

    /**
     * True when at least one node, merged or not, contains the text.
     */
    private fun shown(text: String) = composeRule.onAllNodesWithTextCount(text) > 0

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(hasText(text)).fetchSemanticsNodes().size

    /**
     * Polls done for up to 15 seconds on the compose rule's clock.
     */
    private fun await(done: () -> Boolean) = composeRule.waitUntil(15_000) { done() }

    @Test
    fun queryShowsMatchesOrTheEmptyStateAndScrollingLoadsTheNextPage() {
        openSearch()
        type("xyzzy")
        // The results title stands over the loading rows and goes when nothing matched.
        await { !shown("Suchergebnisse") }
        assertEquals(0, composeRule.onAllNodesWithTextCount("Notenbank hält den Leitzins stabil"))

        clear()
        type("Leitzins")
        await { shown("Notenbank hält den Leitzins stabil") }
        assertEquals(0, composeRule.onAllNodesWithTextCount("Bundestag beschließt Haushalt nach langer Nachtsitzung"))

        // "die" is in all eight articles; three a page, the oldest is on page three.
        GatewayApp.gateway.searchPageSize = 3
        clear()
        type("die")
        await { shown("Betriebe investieren wieder stärker in Solaranlagen") }
        // Before any scroll only the first page has loaded, so the oldest article is not yet
        // there.
        assertEquals(0, composeRule.onAllNodesWithTextCount("Zulieferer streicht 800 Stellen in Süddeutschland"))
        // Swipes up at most 20 times, stopping once the article shows; each swipe is followed by
        // idling and a short real-time sleep, so the next page's answer can arrive.
        repeat(20) {
            if (!shown("Zulieferer streicht 800 Stellen in Süddeutschland")) {
                composeRule.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
                composeRule.waitForIdle()
                Thread.sleep(100)
            }
        }
        await { shown("Zulieferer streicht 800 Stellen in Süddeutschland") }
    }

    @Test
    fun openedQueryIsKeptInRecentSearchesAndAResultOpensItsArticle() {
        val nav = openSearch()
        type("Leitzins")
        await { shown("Notenbank hält den Leitzins stabil") }
        composeRule.onNodeWithText("Notenbank hält den Leitzins stabil").performClick()
        composeRule.waitForIdle()
        // The tapped result navigates to the article destination with its cmsId.
        assertEquals("100202", nav.currentBackStackEntry?.arguments?.getString("cmsId"))
        // Opening a result stores its query as the recent search.
        assertEquals("Leitzins", GlobalContext.get().get<PreferencesDataSource>().getSearchItems())

        composeRule.runOnUiThread { nav.popBackStack() }
        composeRule.waitForIdle()
        clear()
        // Clearing the field shows the recent searches.
        await { shown("Letzte Suchen") }
        // A blank query does not search: the recent searches stay.
        type("   ")
        composeRule.waitForIdle()
        // The results title never appears for the blank input.
        assertEquals(0, composeRule.onAllNodesWithTextCount("Suchergebnisse"))
        clear()

        // Tapping a recent search runs it again.
        composeRule.onNodeWithText("Leitzins").performClick()
        await { shown("Notenbank hält den Leitzins stabil") }

        clear()
        await { shown("Letzte Suchen") }
        // The clickable child next to the recent search's text, found through the text's parent,
        // removes that entry.
        composeRule.onNodeWithText("Leitzins", useUnmergedTree = true).onParent().onChildren().filterToOne(hasClickAction()).performClick()
        await { !shown("Letzte Suchen") }
        // Removing the only entry leaves getSearchItems null.
        assertNull(GlobalContext.get().get<PreferencesDataSource>().getSearchItems())
    }

    @Test
    @Config(application = SignedInApp::class)
    fun signedInReaderBookmarksAResult() {
        // The user name the app stores once the signed-in reader's profile is read.
        GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        openSearch()
        type("Leitzins")
        await { shown("Notenbank hält den Leitzins stabil") }
        // Merken is the bookmark action's content description, and after the tap it must turn into
        // Nicht mehr merken.
        composeRule.onNodeWithContentDescription("Merken").performClick()
        await { composeRule.onAllNodes(hasContentDescription("Nicht mehr merken")).fetchSemanticsNodes().isNotEmpty() }
    }
}
