package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.presentation.auth.OAuthConfig
import com.prirador.shared.presentation.auth.OAuthControllerImpl
import de.jaltetor.one.MainActivity
import de.jaltetor.one.util.helper.ConsentHelper
import kotlinx.coroutines.Dispatchers
import net.openid.appauth.AuthorizationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.gateway.GatewayStandIn

/**
 * The consent check fetches the consent properties from the gateway, shows the consent message,
 * and the user's choice switches tracking and ads on.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentControllerTest {
    private val gateway = GatewayStandIn()

    @After
    fun tearDown() {
        AnalyticsTracker.setTrackingEnabled(false)
        gateway.stop()
        stopKoin()
    }

    @Test
    fun acceptingTheConsentMessageEnablesTrackingAndAds() {
        loadKoinModules(module {
            // appModule (not in the build yet) binds the OAuth controller the repositories need.
            single<OAuthController> {
                OAuthControllerImpl(
                    AuthorizationService(androidContext()),
                    OAuthConfig("client", "app:/redirect", "logout", "http://127.0.0.1:1", "http://127.0.0.1:1"),
                    { "" }, { null }, {}, { Intent() }, {}, { false }, { false }, { null }, { null },
                )
            }
            single { ConsentHelper(get(), get()) }
            single { ConsentController(get(), get(), get(), Dispatchers.IO, Dispatchers.Main) }
        })
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        preferences.stageUrl = gateway.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        koin.get<ConsentController>().triggerConsentCheck(activity, true)
        val root = activity.window.decorView as ViewGroup
        var accept: Button? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (accept == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            accept = root.findButton("Alle akzeptieren")
        }
        accept!!.performClick()

        assertTrue(preferences.getSourcePointPropertiesJson()!!.contains("app.jaltetor.one"))
        assertTrue(preferences.pianoAnalyticsEnabled)
        assertTrue(preferences.getConsentAdsAccepted())
        assertTrue(koin.get<ConsentHelper>().getPianoConsentGiven())
        assertNull(root.findButton("Alle akzeptieren"))
        assertEquals(true, AnalyticsTracker.trackingEnabledFlow.value)
    }

    private fun View.findButton(text: String): Button? = when {
        this is Button && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findButton(text) }
        else -> null
    }
}
