/*
 * Builds each DeeplinkRoute's URI, optionally with path segments, and starts MainActivity with it
 * as an ACTION_VIEW intent. It then checks the current navigation destination and the arguments on
 * its back stack entry. start swaps the activity's FragmentFactory before setup, so only the nav
 * host and RessortsFragment are real fragments and every other destination is a plain Fragment.
 * Each started controller is kept in started, so finishAll can tear all of them down after the
 * test.
 */
package de.jaltetor.one.ui.ressorts

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import de.jaltetor.one.MainActivity
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import unnamed.DeeplinkRoute

/**
 * Each in-app route, as DeeplinkDispatcher builds its URI, opens its screen with its arguments when
 * MainActivity is started with it.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRouteTest {
    @After
    fun tearDown() {
        finishAll()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun eachRouteOpensItsScreen() {
        // A web URL with its own query, passed as one path segment; appendPath encodes it, and the
        // url argument must come back unchanged.
        val page = "https://www.example.com/boerse/kurse?isin=DE0001"
        // Each pair maps a URI to the expected destination id and the arguments expected for it; a
        // null value expects the argument absent or null.
        val routes = listOf(
            route(DeeplinkRoute.ARTICLE, "100101", "false") to (R.id.article_detail_fragment to mapOf("cmsId" to "100101", "isGiveaway" to false)),
            route(DeeplinkRoute.AUTHOR, "Anna Berger", "anna-berger") to
                (R.id.authorPageFragment to mapOf("authorName" to "Anna Berger", "authorId" to "anna-berger")),
            route(DeeplinkRoute.NEWSTICKER) to (R.id.newstickerFragment to emptyMap()),
            route(DeeplinkRoute.PODCASTS) to (R.id.podcastsFragment to mapOf("tabName" to null)),
            route(DeeplinkRoute.PODCASTS, "SERIES") to (R.id.podcastsFragment to mapOf("tabName" to "SERIES")),
            route(DeeplinkRoute.PODCAST_SERIES, "morgenlage") to (R.id.podcastEpisodesFragment to mapOf("name" to "morgenlage")),
            route(DeeplinkRoute.SEARCH) to (R.id.searchFragment to emptyMap()),
            route(DeeplinkRoute.TOPIC, "energiewende") to (R.id.topicPageFragment to mapOf("topicPageId" to "energiewende")),
            route(DeeplinkRoute.WEB_VIEW, "Kurse", page) to (R.id.webViewFragment to mapOf("path" to "Kurse", "url" to page)),
        )

        routes.forEach { (uri, screen) ->
            val entry = start(Intent(Intent.ACTION_VIEW, uri)).navController.currentBackStackEntry!!
            assertEquals("$uri", screen.first, entry.destination.id)
            // Failure messages name the URI and, for arguments, the argument's name.
            screen.second.forEach { (name, value) -> assertEquals("$uri $name", value, entry.arguments?.get(name)) }
        }
    }

    /**
     * Appends the segments in order, e.g. route(AUTHOR, name, id) gives the route's URI with two
     * more path segments.
     */
    private fun route(route: DeeplinkRoute, vararg path: String): Uri =
        path.fold(route.toUri().buildUpon()) { uri, segment -> uri.appendPath(segment) }.build()

    private val started = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Class names that keep their real fragment; the factory below turns every other name into an
     * empty Fragment.
     */
    private val builtScreens = setOf(NavHostFragment::class.java.name, RessortsFragment::class.java.name)

    /**
     * Starts MainActivity; screens other than the ressorts (some still being written) open as empty
     * fragments, as only where the navigation goes is checked.
     */
    private fun start(intent: Intent): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // Set before setup(), which creates the fragments through this factory.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className in builtScreens) super.instantiate(classLoader, className) else Fragment()
        }
        // Recorded before setup, so the controller is torn down even if setup throws.
        started += controller
        return controller.setup().get()
    }

    /** Ends the started activities; detaching their views first disposes their compositions. */
    private fun finishAll() {
        started.forEach {
            it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            // Each activity is taken through pause, stop and destroy in that order.
            it.pause().stop().destroy()
        }
        started.clear()
    }
}
