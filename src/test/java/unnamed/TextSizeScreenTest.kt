package unnamed

import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.rules.RuleChain
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirador.shared.domain.model.TextSize
import org.junit.After
import org.junit.Assert.assertEquals
import de.jaltetor.one.declaringBareActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSizeScreenTest {
    private val composeRule = createComposeRule()

    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tappingASizeSendsItAsChange() {
        val events = mutableListOf<TextSizeEvent>()
        composeRule.setContent {
            // STANDARD is the selected size, so tapping Groß is a change.
            ComposeTitleBlock { TextSizeScreen(TextSize.STANDARD) { events += it } }
        }
        composeRule.onNodeWithText("Groß").performClick()
        // Exactly one event: the tap sends nothing else.
        assertEquals(listOf(TextSizeEvent.Change(TextSize.LARGE)), events)
    }
}
