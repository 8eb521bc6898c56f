package unnamed

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirador.shared.domain.model.TextSize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSizeScreenTest {
    private val composeRule = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(composeRule)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tappingASizeSendsItAsChange() {
        val events = mutableListOf<TextSizeEvent>()
        composeRule.setContent {
            ComposeTitleBlock { TextSizeScreen(TextSize.STANDARD) { events += it } }
        }
        composeRule.onNodeWithText("Groß").performClick()
        assertEquals(listOf(TextSizeEvent.Change(TextSize.LARGE)), events)
    }
}
