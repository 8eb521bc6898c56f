package unnamed

import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.rules.RuleChain
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import de.jaltetor.one.declaringBareActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    private val composeRule = createComposeRule()

    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun globalButtonDisablesWhenEnabled() {
        val toggles = mutableListOf<Boolean>()
        composeRule.setContent {
            ComposeTitleBlock {
                // The one item is enabled (last argument true), so the global button offers to
                // disable all.
                NotificationsScreen(listOf(NotificationItem("push", "Push-Mitteilungen", null, true)), {}, { toggles += it }) { _, _ -> }
            }
        }
        composeRule.onNodeWithText("Alle deaktivieren").performClick()
        // One click sends exactly one toggle, false for all.
        assertEquals(listOf(false), toggles)
    }
}
