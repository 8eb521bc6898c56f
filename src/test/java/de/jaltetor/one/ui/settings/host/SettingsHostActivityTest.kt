package de.jaltetor.one.ui.settings.host

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The account screen shows the signed-in reader and the subscription the gateway reports; renewing
 * opens the subscriptions screen, where cancelling a web subscription opens the account service's
 * subscriptions page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApp::class)
class SettingsHostActivityTest {
    private val composeRule = createAndroidComposeRule<SettingsHostActivity>()

    // The reader is signed in with a digital subscription before the screen starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // As the outer rule, this runs before the compose rule starts the activity.
        override fun before() {
            GatewayApp.gateway.accessLevel = 2
            GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        }
    }).around(composeRule)

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun accountShowsSubscriptionAndCancelOpensTheAccountService() {
        // The subscription arrives asynchronously, so the test waits for its "Digital" label.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Digital").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("reader@example.org").assertExists()

        composeRule.onNodeWithText("Abo verlängern").performClick()
        // This button shows the subscriptions screen is open.
        composeRule.onNodeWithText("Liste aktualisieren").assertExists()
        // The product's cancel button (the bar above has the same label and goes back).
        composeRule.onAllNodesWithText("Abo kündigen").filterToOne(hasAnyAncestor(hasScrollAction())).performClick()
        composeRule.onNodeWithText("Kundenservice").assertExists()
        composeRule.onNodeWithText("Per E-Mail").performClick()
        // Lets the tap's activity start be queued before it is read.
        composeRule.waitForIdle()

        val opened = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://id.newsapp.example/subscriptions", opened.dataString)
    }
}
