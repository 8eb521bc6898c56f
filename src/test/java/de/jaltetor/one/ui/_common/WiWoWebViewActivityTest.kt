package de.jaltetor.one.ui._common

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppPreferencesStorage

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
