package de.jaltetor.one.ui.ressorts

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.android.gms.ads.AdView
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.awaitFrames
import de.jaltetor.one.ui.ressorts.RessortsScreenTest.Companion.clickText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsTracker
import unnamed.ArticleViewTrackingTest.Companion.pageViews
import unnamed.DataEncoder
import unnamed.EventDatabaseHelper
import unnamed.WiWoAdView

/**
 * A section's ad item with the reader's ads and tracking consent: shown, and its widget view tracked. A class of its
 * own, as each test class runs in a JVM of its own: NewsItemTypeMapper, an object, keeps the AdMobHelper (and so the
 * preferences) of the first app it served.
 */
@RunWith(RobolectricTestRunner::class)
class RessortsAdTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        RessortsScreenTest.finishAll()
        // AnalyticsTracker holds this switch outside the app's Koin, so it is turned off again
        // explicitly.
        AnalyticsTracker.setTrackingEnabled(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun withAdsConsentASectionShowsThePlaceholderAdInItsContainerAndTracksItsWidgetView() {
        // Consent and Piano analytics are set before the start, so the first screen already reads
        // them.
        GlobalContext.get().get<PreferencesDataSource>().apply { setConsentAdsAccepted(true); pianoAnalyticsEnabled = true }
        val activity = RessortsScreenTest.start()
        // Widget views are read back from the tracker's own event database.
        val events = EventDatabaseHelper(activity, DataEncoder())
        fun widgetViews() = pageViews(events, "page_name", "podcast_download | category")

        // stubs/gateway/data/ressorts.json gives Wirtschaft an ad item after its opener, Technik one before it.
        composeRule.awaitFrames { composeRule.onAllNodes(hasText("Wirtschaft")).fetchSemanticsNodes().isNotEmpty() }
        // Each section adds one widget view, so the count must exceed the section's index: at
        // least 1 after Wirtschaft and at least 2 after Technik.
        for ((index, section) in listOf("Wirtschaft", "Technik").withIndex()) {
            composeRule.clickText(section)
            composeRule.awaitFrames {
                // Waiting for idle inside the check lets the ad's AndroidView lay out before it is
                // measured.
                composeRule.waitForIdle()
                adViews(activity.window.decorView).any {
                    // The ad must be visible on screen, have a height, and its AdView must hold
                    // exactly one child view.
                    it.getGlobalVisibleRect(Rect()) && it.height > 0 &&
                        (it.findViewById<ViewGroup>(R.id.adWrapperLinearLayout).getChildAt(0) as? AdView)?.childCount == 1
                } && widgetViews() > index
            }
        }
    }

    /**
     * Collects every ad view under the given view, depth first, so ads in both sections are found.
     */
    private fun adViews(view: View): List<WiWoAdView> =
        if (view is WiWoAdView) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { adViews(g.getChildAt(it)) } }.orEmpty()
}
