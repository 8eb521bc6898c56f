/*
 * Checks what App's start does with stored and served settings. Each test's application is a
 * GatewayApp subclass, and the inner subclasses write one preference before calling
 * super.onCreate, so the value is already in place when App starts. start() builds MainActivity
 * through setup and keeps its controller for tearDown. tearDown also undoes the process-wide night
 * mode and stops the gateway and Koin, because these outlive a single test.
 */
package de.jaltetor.one

import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.util.helper.UIHelper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.AppPreferencesStorage
import unnamed.DarkModeSetting

/**
 * What the start does with what is stored or served: the remote config of the gateway stand-in
 * lands in the preferences, and a stored dark mode and start page act at the next start.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    /** A start after "Dunkel" was chosen. */
    class DarkModeStoredApp : GatewayApp() {
        override fun onCreate() {
            PreferencesDataSource(AppPreferencesStorage(this, Gson())).darkMode = DarkModeSetting.DARK.name
            super.onCreate()
        }
    }

    /** A start after "Mit dem E-Paper starten" was switched on. */
    class EPaperStartupApp : GatewayApp() {
        override fun onCreate() {
            PreferencesDataSource(AppPreferencesStorage(this, Gson())).ePaperStartup = true
            super.onCreate()
        }
    }

    /**
     * Null in tests that start no activity; tearDown's safe calls then skip the lifecycle steps.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // The default night mode is static, so without this reset a dark start would carry into
        // later tests in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()

    @Test
    fun startStoresTheServedRemoteConfig() {
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        val served = JsonParser.parseString(File("stubs/gateway/data/remote-config.json").readText()).asJsonObject

        // The remote config arrives asynchronously, so the test waits up to 20 seconds, running
        // the main looper, until devMenuPin is set and the article limit is nonzero. Only then is
        // each stored value compared with the JSON file the gateway serves.
        assertTrue(awaitMainLooper { preferences.devMenuPin != null && preferences.inAppReviewArticleLimit != 0 })
        assertEquals(served.get("giveawayLimit").asInt, preferences.articleGiveawayLimit)
        assertEquals(served.get("inAppReviewDayLimit").asInt, preferences.inAppReviewDayLimit)
        assertEquals(served.get("inAppReviewArticleLimit").asInt, preferences.inAppReviewArticleLimit)
        assertEquals(served.get("devMenuPin").asString, preferences.devMenuPin)
    }

    @Test
    @Config(application = DarkModeStoredApp::class)
    fun storedDarkModeStartsTheAppDark() {
        assertTrue(UIHelper.isDarkModeEnabled(start()))
    }

    @Test
    @Config(application = EPaperStartupApp::class)
    fun ePaperStartPageOpensTheEditions() {
        val activity = start()
        // Drains every activity that MainActivity started during setup. The test passes if
        // EPaperActivity is among them, in any position; the list is put into the failure message.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), EPaperActivity::class.java.name in started)
    }
}
