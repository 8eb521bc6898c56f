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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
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
    fun globalButtonDisablesWhenEnabled() {
        val toggles = mutableListOf<Boolean>()
        composeRule.setContent {
            ComposeTitleBlock {
                NotificationsScreen(listOf(NotificationItem("push", "Push-Mitteilungen", null, true)), {}, { toggles += it }) { _, _ -> }
            }
        }
        composeRule.onNodeWithText("Alle deaktivieren").performClick()
        assertEquals(listOf(false), toggles)
    }
}
