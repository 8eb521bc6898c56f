/*
 * Drives WiWoWebViewActivity with Robolectric. start builds the activity for a URL under the stage
 * base read from preferences, and each test runs only the lifecycle steps it needs. Robolectric's
 * web view fetches nothing, so page events and link taps go straight to the web view's client.
 * Their effects are read from the toolbar, the started intents and the Koin ArticlesViewModel. One
 * test then opens MainActivity on the started intent, using a fragment factory that keeps only the
 * nav host real and a paused choreographer; tearDown unpauses it.
 */
package de.jaltetor.one.ui._common

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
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
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppPreferencesStorage
import unnamed.ArticlesViewModel

/**
 * The web screen opened on a gateway page: the page loads with its title, the close button ends the
 * screen, and links on the page go to the article (in MainActivity), the browser or the PDF screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class WiWoWebViewActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The test reads the stage base URL on its own, and each test's page URLs are built on it.
     */
    private val stageUrl = PreferencesDataSource(AppPreferencesStorage(app, Gson())).stageUrl

    @After
    fun tearDown() {
        // Unpaused first so a pause left by one test cannot stall frames in the next.
        ShadowChoreographer.setPaused(false)
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun start(url: String): ActivityController<WiWoWebViewActivity> {
        val intent = Intent(app, WiWoWebViewActivity::class.java)
            .putExtra("extra_url", url)
            .putExtra("extra_title", "Artikel")
        // Returned unstarted so each test chooses its lifecycle steps; the PDF test runs only
        // create.
        return Robolectric.buildActivity(WiWoWebViewActivity::class.java, intent)
    }

    @Test
    fun articlePageLoadsWithItsTitle() {
        val url = "${stageUrl}web/artikel/100101"
        val activity = start(url).create().start().resume().get()
        val webView = activity.binding.webView
        // The activity loads the URL from its extra by itself; the shadow only records it.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Robolectric's web view does not fetch pages, so the client is told the page has loaded.
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        // Runs what the client's callbacks posted to the main looper before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Artikel", activity.binding.toolbar.binding.titleView.text.toString())
        assertEquals(View.VISIBLE, activity.binding.toolbar.binding.backButton.visibility)
    }

    @Test
    fun closeButtonEndsTheScreen() {
        val activity = start("${stageUrl}web/artikel/100101").create().start().resume().get()

        // While the page loads the toolbar offers the close button.
        val close = activity.binding.toolbar.binding.closeButton
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun articleLinkOpensTheArticleScreen() {
        val activity = start("${stageUrl}web/artikel/100101").create().start().resume().get()

        // True means the client took the link over instead of letting the web view load it.
        assertTrue(tapLink(activity, "${stageUrl}web/artikel/100102"))
        shadowOf(Looper.getMainLooper()).idle()

        val article = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, article.component?.className)
        // The requested article is kept in the Koin ArticlesViewModel, and the first value of the
        // pair is its cmsId.
        val request = GlobalContext.get().get<ArticlesViewModel>().uiStateFlow.value.articleRequest
        assertEquals("100102", request?.first)

        // MainActivity opens the requested article; the other screens open as empty fragments. Its login
        // loading indicator (BaseActivity) animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, article)
        // Set before setup so every fragment MainActivity creates comes from this factory. Only
        // NavHostFragment is real; every other class becomes an empty Fragment.
        main.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        val mainActivity = main.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Navigation reached the article detail destination with 100102 as its cmsId argument.
        val entry = mainActivity.navController.currentBackStackEntry!!
        assertEquals(R.id.article_detail_fragment, entry.destination.id)
        assertEquals("100102", entry.arguments?.getString("cmsId"))
        main.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
        main.pause().stop().destroy()
    }

    @Test
    fun externalLinkGoesToTheBrowser() {
        val activity = start("${stageUrl}web/artikel/100101").create().start().resume().get()

        // A mailto link is not a page to load, so it leaves the screen as a VIEW intent with the
        // link as its data.
        assertTrue(tapLink(activity, "mailto:leserservice@example.com"))

        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("mailto:leserservice@example.com", browser.dataString)
    }

    @Test
    fun pdfLinkOpensThePdfScreen() {
        val url = "${stageUrl}media/pdf/ausgabe.pdf"
        // Only create runs. The PDF URL is handed on during creation, the PDF screen starts with
        // it in extra_pdf_url, and the web screen finishes.
        val activity = start(url).create().get()

        val pdf = shadowOf(activity).nextStartedActivity
        assertEquals(PdfStreamActivity::class.java.name, pdf.component?.className)
        assertEquals(url, pdf.getStringExtra("extra_pdf_url"))
        assertTrue(activity.isFinishing)
    }

    companion object {
        /** A tap on [url] in the page, handed to the web view's client. */
        fun tapLink(activity: WiWoWebViewActivity, url: String): Boolean {
            val webView = activity.binding.webView
            // A main-frame GET with a user gesture and no redirect, so the client sees an ordinary
            // tap; its override answer is returned unchanged.
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        }
    }
}
