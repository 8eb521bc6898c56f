package de.jaltetor.one.ui.web

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.ui._common.ToolbarView
import de.jaltetor.one.ui._common.WiWoWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppPreferencesStorage

/**
 * The web view destination opened with its arguments (url, path), as the navigation route hands them
 * over: it loads the url and shows the path as its title, or only a close button for the placeholder path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class WebViewFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val url = "${PreferencesDataSource(AppPreferencesStorage(app, Gson())).stageUrl}web/thema/energiewende"

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun open(path: String): View {
        // The loading state animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebViewFragment().apply { arguments = bundleOf("url" to url, "path" to path) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    @Test
    fun opensWithItsUrlAndPath() {
        val view = open("Energiewende")

        assertEquals(url, shadowOf(view.findViewById<WiWoWebView>(R.id.webView)).lastLoadedUrl)
        val toolbar = view.findViewById<ToolbarView>(R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals("Energiewende", toolbar.binding.titleView.text.toString())
    }

    @Test
    fun placeholderPathShowsOnlyTheCloseButton() {
        val view = open("pathPlaceholder")

        assertEquals(View.GONE, view.findViewById<ToolbarView>(R.id.toolbar).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.closeButton).visibility)
    }
}
