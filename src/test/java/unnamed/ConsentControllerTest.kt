/*
 * Starts MainActivity, finds the consent message's accept button by its text anywhere in the
 * window's view tree, and clicks it. The test then checks what consent left behind: the stored
 * consent properties from the gateway, the analytics and ads flags, ConsentHelper's Piano consent,
 * and the tracker's enabled flow.
 */
package unnamed

import de.jaltetor.one.GatewayApp
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.MainActivity
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.helper.ConsentHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * On first start the consent check fetches the consent properties from the gateway and shows the
 * consent message; the user's choice switches tracking and ads on.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentControllerTest {
    private val gateway get() = GatewayApp.gateway

    @After
    fun tearDown() {
        AnalyticsTracker.setTrackingEnabled(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun firstStartShowsTheConsentMessageAndAcceptingEnablesTrackingAndAds() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val root = activity.window.decorView as ViewGroup
        var accept: Button? = null
        // The message is shown only after the consent properties are fetched. So the main looper
        // is polled for up to ten seconds, and the match is kept in accept.
        awaitMainLooper(seconds = 10) { root.findButton("Alle akzeptieren").also { accept = it } != null }
        accept!!.performClick()

        // The stored properties contain app.jaltetor.one, which shows that they came from the
        // gateway's reply.
        assertTrue(preferences.getSourcePointPropertiesJson()!!.contains("app.jaltetor.one"))
        assertTrue(preferences.pianoAnalyticsEnabled)
        assertTrue(preferences.getConsentAdsAccepted())
        assertTrue(koin.get<ConsentHelper>().getPianoConsentGiven())
        // After accepting, the accept button is no longer in the view tree.
        assertNull(root.findButton("Alle akzeptieren"))
        assertEquals(true, AnalyticsTracker.trackingEnabledFlow.value)
    }

    /**
     * Searches depth first. A button whose text equals text is returned; otherwise each child is
     * searched in order and the first match wins, and any other view gives null.
     */
    private fun View.findButton(text: String): Button? = when {
        this is Button && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findButton(text) }
        else -> null
    }
}
