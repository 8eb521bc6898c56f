package de.jaltetor.one.ui.ressorts

import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.android.gms.ads.AdView
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A section's ad item with the reader's ads consent. A class of its own, as each test class runs in a JVM of its
 * own: NewsItemTypeMapper, an object, keeps the AdMobHelper (and so the preferences) of the first app it served.
 */
@RunWith(RobolectricTestRunner::class)
class RessortsAdTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        RessortsScreenTest.finishAll()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun withAdsConsentASectionShowsThePlaceholderAdInItsContainer() {
        GlobalContext.get().get<PreferencesDataSource>().setConsentAdsAccepted(true)
        val activity = RessortsScreenTest.start()

        // stubs/gateway/data/ressorts.json gives Wirtschaft an ad item after its opener. Frames go by the test's
        // clock (the sections keep an animation running), 50 ms a check.
        composeRule.mainClock.autoAdvance = false
        composeRule.waitUntil(20_000) {
            composeRule.mainClock.advanceTimeBy(50)
            composeRule.onAllNodes(hasText("Wirtschaft") and hasClickAction()).fetchSemanticsNodes().isNotEmpty()
        }
        val tab = composeRule.onAllNodes(hasText("Wirtschaft") and hasClickAction()).fetchSemanticsNodes().first()
        composeRule.runOnUiThread { tab.config[SemanticsActions.OnClick].action!!.invoke() }
        composeRule.waitUntil(20_000) {
            composeRule.mainClock.advanceTimeBy(50)
            composeRule.waitForIdle()
            RessortsScreenTest.adView(activity.window.decorView)
                ?.let { it.height > 0 && (it.findViewById<ViewGroup>(R.id.adWrapperLinearLayout).getChildAt(0) as? AdView)?.childCount == 1 } == true
        }
    }
}
