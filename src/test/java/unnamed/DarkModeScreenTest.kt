/*
 * Renders DarkModeScreen inside ComposeTitleBlock with SYSTEM selected. The test taps the option
 * labelled Dunkel and checks that exactly one OptionSelected(DARK) event reached the callback.
 */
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
class DarkModeScreenTest {
    private val composeRule = createComposeRule()

    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tappingAChoiceSendsItAsSelected() {
        val events = mutableListOf<DarkModeOption>()
        composeRule.setContent {
            ComposeTitleBlock { DarkModeScreen(DarkModeSetting.SYSTEM) { events += it } }
        }
        composeRule.onNodeWithText("Dunkel").performClick()
        // A list holding exactly one event also shows that the tap sent no second event.
        assertEquals(listOf(DarkModeOption.OptionSelected(DarkModeSetting.DARK)), events)
    }
}
