/*
 * Opens WebViewFragment in two ways. It is either added directly to a bare AppCompatActivity with
 * url and path arguments, or reached by navigating MainActivity to the web view route. In the
 * second way, a fragment factory replaces every fragment except the nav host and the web view with
 * an empty one. Both ways pause the Choreographer, so the endless loading animation does not keep
 * the looper busy; tearDown unpauses it. tearDown also shuts down the MainActivity kept in main.
 */
package de.jaltetor.one.ui.web

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.ShadowLoadingWebView
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.ui._common.ToolbarView
import de.jaltetor.one.ui._common.WiWoWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppPreferencesStorage
import unnamed.DeeplinkRoute
import java.time.Duration

/**
 * The web view destination opened with its arguments (url, path), as the navigation route hands them
 * over: it loads the url and shows the path as its title, or only a close button for the placeholder path;
 * in MainActivity it shows in place of MainActivity's toolbar, its back arrow goes back and an article link opens the article.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class WebViewFragmentTest {
    /**
     * The stage URL comes from a PreferencesDataSource built directly on the application, not from
     * Koin, with the topic path appended.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val url = "${PreferencesDataSource(AppPreferencesStorage(app, Gson())).stageUrl}web/thema/energiewende"

    /**
     * Set only by openInMainActivity; stays null for tests that use open, so tearDown then skips
     * the activity shutdown.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.let {
            it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            // The activity is taken through pause, stop and destroy after its content views are
            // removed.
            it.pause().stop().destroy()
        }
        // The Choreographer's paused flag is static, so it is reset here for later tests.
        ShadowChoreographer.setPaused(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun open(path: String): View {
        // The loading state animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        // A bare activity hosts the fragment without MainActivity's navigation or toolbar.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebViewFragment().apply { arguments = bundleOf("url" to url, "path" to path) }
        // commitNow adds the fragment at once; idling the looper then runs the work it posted,
        // such as starting the load.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /** The web view route opened from the ressorts in MainActivity (the other screens open as empty fragments), and its view. */
    private fun openInMainActivity(path: String): Pair<MainActivity, View> {
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The factory must be in place before setup() creates the activity's fragments; every
        // class except the nav host and the web view becomes an empty Fragment.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == NavHostFragment::class.java.name || className == WebViewFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        // Stored before setup, so tearDown also cleans up if setup fails.
        main = controller
        val activity = controller.setup().get()
        // The path and then the full URL are appended as path segments of the route; appendPath
        // encodes the URL's slashes into the single segment.
        activity.navController.navigate(DeeplinkRoute.WEB_VIEW.toUri().buildUpon().appendPath(path).appendPath(url).build())
        // The fragment is added on a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        // The web view fragment is a child of the nav host; single() fails if there is none or
        // more than one.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        return activity to fragment.requireView()
    }

    /**
     * Only this test uses ShadowLoadingWebView.
     */
    @Test
    @Config(shadows = [ShadowLoadingWebView::class])
    fun oneToolbarWhoseBackArrowGoesBack() {
        val (activity, view) = openInMainActivity("Energiewende")
        // While the web view destination shows, MainActivity's own toolbar is hidden, so only the
        // fragment's toolbar is visible.
        assertEquals(View.GONE, activity.binding.toolbar.visibility)

        val toolbar = view.findViewById<ToolbarView>(R.id.toolbar).binding
        assertEquals("Energiewende", toolbar.titleView.text.toString())
        // The back button becomes visible only after some main-thread work, so the test waits for
        // it.
        assertTrue(awaitMainLooper { toolbar.backButton.isShown })
        toolbar.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.ressortsFragment, activity.navController.currentDestination?.id)
        // Going back restores MainActivity's toolbar.
        assertEquals(View.VISIBLE, activity.binding.toolbar.visibility)
    }

    @Test
    fun articleLinkOpensTheArticle() {
        val (activity, view) = openInMainActivity("Energiewende")
        val webView = view.findViewById<WiWoWebView>(R.id.webView)
        // Same host and stage, but with an article path: "web/thema/energiewende" becomes
        // "web/artikel/100102", whose last segment is expected as cmsId.
        val link = Uri.parse(url.replace("web/thema/energiewende", "web/artikel/100102"))
        // A minimal main-frame GET request with a user gesture, as a tapped link would produce.
        val request = object : WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // Calls the client's override hook directly, as the WebView would for the link, so the
        // app's handling navigates instead of loading the page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        shadowOf(Looper.getMainLooper()).idle()

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.article_detail_fragment, entry.destination.id)
        assertEquals("100102", entry.arguments?.getString("cmsId"))
    }

    @Test
    fun opensWithItsUrlAndPath() {
        val view = open("Energiewende")

        // The loaded URL must equal the argument unchanged.
        assertEquals(url, shadowOf(view.findViewById<WiWoWebView>(R.id.webView)).lastLoadedUrl)
        val toolbar = view.findViewById<ToolbarView>(R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals("Energiewende", toolbar.binding.titleView.text.toString())
    }

    @Test
    fun placeholderPathShowsOnlyTheCloseButton() {
        // This path hides the toolbar and leaves only the close button.
        val view = open("pathPlaceholder")

        assertEquals(View.GONE, view.findViewById<ToolbarView>(R.id.toolbar).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.closeButton).visibility)
    }
}
