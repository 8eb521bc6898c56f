/*
 * Launches the licence activity under Robolectric, waits for its library list to load, scrolls to
 * one library and opens it, checks that its licence text appears, then presses back and expects
 * the list title again.
 */
package com.google.android.gms.oss.licenses.v2

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The licence list shows the libraries the app is built with; a tapped library shows its licence,
 * and back returns to the list.
 */
@RunWith(RobolectricTestRunner::class)
class OssLicensesMenuActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<OssLicensesMenuActivity>()

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test can start its own.
        stopKoin()
    }

    @Test
    fun listOpensALicence() {
        composeRule.onNodeWithText("Open-Source-Lizenzen").assertExists()
        // The list loads asynchronously, so the test polls for up to five seconds for a known
        // entry before scrolling.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("androidx.appcompat:appcompat").fetchSemanticsNodes().isNotEmpty() }
        // Scrolls first: an entry off screen in a lazy list may not be composed yet and so could
        // not be clicked.
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("io.insert-koin:koin-android"))
        composeRule.onNodeWithText("io.insert-koin:koin-android").performClick()

        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithText("Apache License", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("io.insert-koin:koin-android").assertExists()

        composeRule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNodeWithText("Open-Source-Lizenzen").assertExists()
    }
}
