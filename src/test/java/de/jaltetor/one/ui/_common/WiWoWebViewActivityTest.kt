package de.jaltetor.one.ui._common

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.presentation.auth.OAuthConfig
import com.prirador.shared.presentation.auth.OAuthControllerImpl
import com.prirador.shared.presentation.auth.OAuthResultHandler
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.OfflineHelper
import kotlinx.coroutines.Dispatchers
import net.openid.appauth.AuthorizationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AnalyticsTracker
import unnamed.AppPreferencesStorage
import unnamed.AuthViewModel
import unnamed.AuthorizationViewModel
import unnamed.EmptyDetector
import unnamed.PushHandler
import unnamed.RessortsViewModel
import unnamed.SettingsHolder
import unnamed.WebViewModel

/**
 * The web screen opened on a gateway article page loads that page and, once loaded, shows the title it was
 * given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class WiWoWebViewActivityTest {
    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun articlePageLoadsWithItsTitle() {
        // appModule (not in the build yet) binds what the web screen and its base activity use.
        loadKoinModules(module {
            single {
                OAuthControllerImpl(
                    AuthorizationService(androidContext()),
                    OAuthConfig("client", "app:/redirect", "logout", "http://127.0.0.1:1", "http://127.0.0.1:1"),
                    { "" }, { null }, {}, { Intent() }, {}, { false }, { false }, { null }, { null },
                )
            } binds arrayOf(OAuthController::class, OAuthResultHandler::class)
            single {
                val app = androidContext() as Application
                val preferences = get<PreferencesDataSource>()
                AuthorizationViewModel(
                    get(), get(), get(), OfflineHelper(get(), preferences, get(), ImageLoader(app)),
                    preferences, get(), get(), PushHandler(preferences),
                    RessortsViewModel(app, get(), ConsentHelper(get(), preferences), preferences, Dispatchers.Main),
                    get(), Dispatchers.Main, Dispatchers.Main,
                )
            }
            factory { AuthViewModel(SettingsHolder) }
            single { EmptyDetector() }
            factory { WebViewModel(AnalyticsTracker, get(), get()) }
        })
        val app = ApplicationProvider.getApplicationContext<Application>()
        val url = "${PreferencesDataSource(AppPreferencesStorage(app, Gson())).stageUrl}web/artikel/100101"
        val intent = Intent(app, WiWoWebViewActivity::class.java)
            .putExtra("extra_url", url)
            .putExtra("extra_title", "Artikel")

        val controller = Robolectric.buildActivity(WiWoWebViewActivity::class.java, intent).create().start()
        val webView = controller.get().binding.webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Robolectric's web view does not fetch pages, so the client is told the page has loaded;
        // the toolbar takes the loaded state when the screen next starts.
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        val activity = controller.stop().restart().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Artikel", activity.binding.toolbar.binding.titleView.text.toString())
    }
}
