package de.jaltetor.one.ui.ressorts

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import unnamed.DeeplinkRoute
import unnamed.WiWoAdView

/**
 * The app opens on the sections of the gateway stand-in (stubs/gateway/data/ressorts.json).
 */
@RunWith(RobolectricTestRunner::class)
class RessortsScreenTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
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
        composeRule.mainClock.advanceTimeBy(50)

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.article_detail_fragment, entry.destination.id)
        assertEquals("100201", entry.arguments!!.getString("cmsId"))
    }

    @Test
    fun withoutTheGatewayTheOfflineScreenShows() {
        GatewayApp.stopGateway()
        start()

        waitFor("Keine Verbindung")
        composeRule.onNodeWithText("Erneut laden").assertExists()
    }

    @Test
    fun theNewstickerRouteShowsTheLatestNews() {
        start(Intent(Intent.ACTION_VIEW, DeeplinkRoute.NEWSTICKER.toUri()))

        // The newsticker lists the articles of all sections, newest first.
        waitFor("Betriebe investieren wieder stärker in Solaranlagen")
        waitFor("Bundestag beschließt Haushalt nach langer Nachtsitzung")
    }

    @Test
    fun withoutAdsConsentASectionShowsNoAd() {
        val activity = start()
        waitFor("Wirtschaft")

        click("Wirtschaft")
        // stubs/gateway/data/ressorts.json gives Wirtschaft an ad item before this teaser.
        waitFor("Notenbank hält den Leitzins stabil")
        assertNull(adView(activity.window.decorView))
    }

    private fun waitFor(text: String) = composeRule.awaitFrames { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = composeRule.clickText(text)

    companion object {
        /** The sections keep an animation running, so frames go by the test's clock, 50 ms a check. */
        fun ComposeTestRule.awaitFrames(done: () -> Boolean) {
            mainClock.autoAdvance = false
            waitUntil(20_000) {
                mainClock.advanceTimeBy(50)
                done()
            }
        }

        /** Clicks the first clickable node with the text, without waiting for the screen to settle. */
        fun ComposeTestRule.clickText(text: String) {
            val node = onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().first()
            runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        }

        /** The ad row among the views under [view] (the sections' list holds it in an AndroidView). */
        fun adView(view: View): WiWoAdView? =
            view as? WiWoAdView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { adView(g.getChildAt(it)) } }

        private val started = mutableListOf<ActivityController<MainActivity>>()
        private val builtScreens = setOf(NavHostFragment::class.java.name, RessortsFragment::class.java.name, NewstickerFragment::class.java.name)

        /**
         * Starts MainActivity; screens other than the ressorts and the newsticker (some still being written) open as
         * empty fragments, as only where the navigation goes is checked.
         */
        fun start(intent: Intent? = null): MainActivity {
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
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
                it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
                it.pause().stop().destroy()
            }
            started.clear()
        }
    }
}
