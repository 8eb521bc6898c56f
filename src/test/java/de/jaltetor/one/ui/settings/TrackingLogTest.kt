/*
 * A Compose test of DevSettingsActivity's tracking log. The rule launches the activity, the test
 * enables AnalyticsTracker with it and records two menu clicks, then opens the log. It checks that
 * the log lists both events, that a search hides the non-matching one, that clearing the search
 * brings it back, and that "Alle löschen" empties the list.
 */
package de.jaltetor.one.ui.settings

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.ui.settings.dev_settings.ui.DevSettingsActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsTracker

/**
 * The developer settings' tracking log lists the events the tracker recorded, with their
 * properties; a search filters it, and clearing the search lists every event again; clearing the log empties it.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingLogTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<DevSettingsActivity>()

    @After
    fun tearDown() {
        // The tracker is a shared object, so its enabled state would otherwise carry into later
        // tests.
        AnalyticsTracker.setTrackingEnabled(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun trackingLogListsTheRecordedEvents() {
        val activity = composeRule.activity
        AnalyticsTracker.initialize(activity)
        AnalyticsTracker.setTrackingEnabled(true)
        AnalyticsTracker.trackMenuItemClick(activity, "Kontakt")
        AnalyticsTracker.trackMenuItemClick(activity, "Impressum")

        composeRule.onNodeWithText("Tracking-Log").performClick()
        // Waits for the first numbered entry, which shows that the log has loaded.
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithText("1. click.navigation", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The list shows only the entries in view; scrolling to an entry fails while the list lacks it.
        val impressum = hasText("event_label_detail: Impressum", substring = true)
        // Scrolling to an entry fails while the list lacks it, so the scroll is retried until it
        // succeeds or 5 s pass.
        composeRule.waitUntil(5_000) {
            runCatching { composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(impressum) }.isSuccess
        }

        // A search filters the log; clearing the field lists every event again.
        composeRule.onNode(hasSetTextAction()).performTextInput("Kontakt")
        composeRule.onNode(impressum).assertDoesNotExist()
        // The clear button inside the search field is only found in the unmerged tree.
        composeRule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).performClick()
        // A successful scroll shows that the Impressum entry is listed again.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(impressum)

        composeRule.onNodeWithText("Alle löschen").performClick()
        composeRule.onNodeWithText("1. click.navigation", substring = true).assertDoesNotExist()
    }
}
