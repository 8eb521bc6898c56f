/*
 * Hosts SettingsNavView alone in a bare activity and taps its entries, scrolling each into view
 * first. Each tap is checked through the next intent in Robolectric's started-activity queue.
 * Detail and privacy entries must target their activities; terms and privacy policy must carry
 * their URLs. A second test taps the debug footer: five taps show nothing, the sixth opens a PIN
 * dialog. A wrong PIN gives a toast and starts nothing; the stored PIN opens the developer menu.
 */
package de.jaltetor.one.ui.settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.ui.settings.detail.SettingsDetailActivity
import de.jaltetor.one.ui.settings.dev_settings.ui.DevSettingsActivity
import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import de.jaltetor.one.declaringBareActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppUrl

/**
 * The drawer's settings list opens the entry's screen: the settings detail list, the privacy
 * settings, the terms and the privacy policy.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsNavViewTest {
    /**
     * Not a rule on its own; it runs only inside the chain below, after the bare activity has been
     * declared.
     */
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    // The list sits in the main screen's drawer; here a bare activity (which the app manifest does
    // not declare) holds it.
    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun entriesOpenTheirScreens() {
        // The view is built and attached on the UI thread, inside the activity the rule launched.
        composeRule.runOnUiThread { composeRule.activity.setContentView(SettingsNavView(composeRule.activity)) }

        composeRule.onNodeWithText("Push-Mitteilungen").performScrollTo().performClick()
        // nextStartedActivity removes the intent from the queue, so each check sees only the start
        // caused by the click just before it.
        assertEquals(SettingsDetailActivity::class.java.name, shadowOf(composeRule.activity).nextStartedActivity.component?.className)
        composeRule.onNodeWithText("Datenschutz-Einstellungen").performScrollTo().performClick()
        assertEquals(PrivacySettingsActivity::class.java.name, shadowOf(composeRule.activity).nextStartedActivity.component?.className)
        composeRule.onNodeWithText("Nutzungsbedingungen").performScrollTo().performClick()
        // Terms and policy are opened by address, so the intent's data string is compared instead
        // of a component.
        assertEquals(AppUrl.SETTINGS_AGB.url, shadowOf(composeRule.activity).nextStartedActivity.dataString)
        composeRule.onNodeWithText("Datenschutzerklärung").performScrollTo().performClick()
        assertEquals(AppUrl.SETTINGS_PRIVACY.url, shadowOf(composeRule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun footerTappedSixTimesAsksForThePinBeforeTheDeveloperMenu() {
        // Sets the PIN the dialog must accept.
        GlobalContext.get().get<PreferencesDataSource>().devMenuPin = "2468"
        composeRule.runOnUiThread { composeRule.activity.setContentView(SettingsNavView(composeRule.activity)) }
        val footer = composeRule.onNodeWithTag("settings_debug_footer").performScrollTo()

        // One round of the unlock gesture. Five taps must open no dialog, and the sixth opens it.
        // The PIN is typed and confirmed on the UI thread. ShadowDialog is then reset, so the next
        // round's check for no dialog is not confused by this one.
        fun enterPin(pin: String) {
            // The second round also expects no dialog after five taps, so the tap count must start
            // over once the dialog has been shown.
            repeat(5) { footer.performClick() }
            assertNull(ShadowDialog.getLatestDialog())
            footer.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            composeRule.runOnUiThread {
                dialog.findViewById<android.widget.EditText>(de.jaltetor.one.R.id.text).setText(pin)
                dialog.findViewById<android.widget.Button>(de.jaltetor.one.R.id.dialogPosButton).performClick()
            }
            // Lets the confirm handling finish before the toast and started activities are
            // checked.
            composeRule.waitForIdle()
            ShadowDialog.reset()
        }

        enterPin("1111")
        assertEquals("PIN ist falsch.", ShadowToast.getTextOfLatestToast())
        // A wrong PIN must start no activity at all.
        assertNull(shadowOf(composeRule.activity).nextStartedActivity)
        enterPin("2468")
        assertEquals(DevSettingsActivity::class.java.name, shadowOf(composeRule.activity).nextStartedActivity.component?.className)
    }
}
