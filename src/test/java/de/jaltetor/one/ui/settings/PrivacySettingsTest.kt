/*
 * Drives the consent flow through two activities. Tapping "Alle akzeptieren" on MainActivity's
 * consent message turns tracking on. Refusing the message that the privacy settings' cookie entry
 * reopens must clear the Piano analytics flag, the ads consent and the tracker's flow. A baseline
 * of stored events and tracking-log entries is taken after the refusal, and a tracked menu tap
 * must leave both counts unchanged. Koin's global context and AnalyticsTracker are shared between
 * tests, so tearDown resets them.
 */
package de.jaltetor.one.ui.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTrackerService
import unnamed.DataEncoder
import unnamed.EventDatabaseHelper

/**
 * After consenting on first start, the privacy settings' cookie entry shows the consent message
 * again; refusing there turns tracking and ads off, and a tracked tap is then neither recorded nor
 * logged.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {
    /**
     * The empty rule launches no activity; the test builds its own with Robolectric, and the rule
     * only finds Compose nodes in whatever is on screen.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Tracking state lives on AnalyticsTracker rather than in an instance, so it would stay on
        // for a later test in the same process unless it is switched off here.
        AnalyticsTracker.setTrackingEnabled(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun cookieEntryShowsTheMessageAgainAndRefusingStopsTracking() {
        // Koin must already be running when the test body starts; tearDown stops it again.
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        // setup() drives the activity through create, start and resume, so its consent message can
        // be shown.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The consent message is made of classic views, not Compose, so its button is searched in
        // the window's view tree for up to ten seconds.
        main.awaitButton("Alle akzeptieren").performClick()
        assertEquals(true, AnalyticsTracker.trackingEnabledFlow.value)

        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        composeRule.onNodeWithText("Cookie-Einstellungen").performClick()
        // The reopened message is again a view-based dialog in the settings window, so it is found
        // the same way as on MainActivity.
        settings.awaitButton("Ablehnen").performClick()

        assertFalse(preferences.pianoAnalyticsEnabled)
        assertFalse(preferences.getConsentAdsAccepted())
        assertEquals(false, AnalyticsTracker.trackingEnabledFlow.value)
        // The counts are read after the refusal, so they are the baseline the tracked tap must not
        // change.
        val database = EventDatabaseHelper(settings, DataEncoder())
        val recorded = database.queryEvents().size
        val logged = koin.get<AnalyticsTrackerService>().trackingLog.value.size
        AnalyticsTracker.trackMenuItemClick(settings, "Impressum")
        // Posted main-thread work runs here, so any recording the tap queued has happened before
        // the counts are compared.
        ShadowLooper.idleMainLooper()
        assertEquals(recorded, database.queryEvents().size)
        assertEquals(logged, koin.get<AnalyticsTrackerService>().trackingLog.value.size)
    }

    /**
     * awaitMainLooper's predicate only reports true or false, so the found button is kept in a
     * captured variable; if it is still null after the wait, an AssertionError naming the text is
     * thrown.
     */
    private fun Activity.awaitButton(text: String): Button {
        var button: Button? = null
        awaitMainLooper(seconds = 10) { (window.decorView as ViewGroup).findButton(text).also { button = it } != null }
        return button ?: throw AssertionError("no button $text")
    }

    /**
     * Depth-first search in child order that returns the first Button whose text matches exactly,
     * or null.
     */
    private fun View.findButton(text: String): Button? = when {
        this is Button && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findButton(text) }
        else -> null
    }
}
