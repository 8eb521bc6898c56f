/*
 * Opens articles in MainActivity by deeplink with analytics consent stored. Page views are checked
 * in the events database through EventDatabaseHelper and at a loopback collector. The first test
 * follows one article until its page.display event is stored, sent and marked sent. The second
 * opens three articles in a row and checks each screen's items and that each gets exactly one page
 * view. Choreographer frames stay paused during each test and are resumed in tearDown.
 */
package unnamed

import com.prirador.shared.data.local.PreferencesDataSource
import com.sun.net.httpserver.HttpServer
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.ui.article.ui.ArticleAdapter
import de.jaltetor.one.ui.article.ui.ArticleFragment
import de.jaltetor.one.ui.article.ui.ArticleItem
import de.jaltetor.one.awaitMainLooper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * With tracking consented, an article opened from the gateway is tracked as a page view: the event
 * is recorded in the events database and sent to the collector (a loopback server).
 */
@RunWith(RobolectricTestRunner::class)
class ArticleViewTrackingTest {
    private val collector = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun tearDown() {
        AnalyticsTracker.setTrackingEnabled(false)
        // Resumes frames so that later tests get normal choreographer behaviour.
        ShadowChoreographer.setPaused(false)
        collector.stop(0)
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun articleViewIsRecordedAndSent() {
        val received = LinkedBlockingQueue<JSONObject>()
        // One request can carry several events. Each is queued on its own so that the test can
        // search for the page view among them.
        collector.createContext("/event") { exchange ->
            val events = JSONObject(exchange.requestBody.readBytes().decodeToString()).getJSONArray("events")
            (0 until events.length()).forEach { received.add(events.getJSONObject(it)) }
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        collector.start()
        val koin = GlobalContext.get()
        // A consent given on an earlier start, as ConsentHelper stores it.
        koin.get<PreferencesDataSource>().pianoAnalyticsEnabled = true
        // The article's loading state animates without end; frames run as the clock moves.
        ShadowChoreographer.setPaused(true)
        // setup() takes the activity through create, start and resume before the SDK is pointed at
        // the collector.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PianoSdk.initialize(activity, TrackerConfig.TrackerConfigBuilder()
            .setCollectDomain("http://127.0.0.1:${collector.address.port}").setSiteId(1).build())

        // The deeplink carries the cms id 100101 and a second path segment false.
        activity.navController.navigate(DeeplinkRoute.ARTICLE.toUri().buildUpon().appendPath("100101").appendPath("false").build())

        val database = EventDatabaseHelper(activity, DataEncoder())
        // Waits on the main looper for up to 15 seconds. The assertion after it fails the test if
        // no page view was stored in that time.
        awaitMainLooper(seconds = 15) { pageViews(database, "content_id", "100101") > 0 }
        assertTrue(pageViews(database, "content_id", "100101") > 0)
        // Other events can arrive first. The loop skips them until a page.display for 100101
        // comes, or until five seconds pass with nothing, which leaves sent null and fails below.
        var sent = received.poll(5, TimeUnit.SECONDS)
        while (sent != null && (sent.getString("name") != "page.display" ||
                sent.getJSONObject("data").optString("content_id") != "100101")) sent = received.poll(5, TimeUnit.SECONDS)
        assertEquals("100101", sent!!.getJSONObject("data").getString("content_id"))
        // Being marked sent can come after the request has reached the server, so the test waits
        // again until every stored event is sent.
        awaitMainLooper(seconds = 5) { database.queryEvents().all { it.isSent } }
        assertTrue(database.queryEvents().all { it.isSent })
    }

    @Test
    fun articlesOpenedInARowWithConsentEachShowWholeWithRecommendationsAndOnePageView() {
        // This server only acknowledges requests; this test counts page views in the database, not
        // requests.
        collector.createContext("/event") { exchange ->
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        collector.start()
        // "Alle akzeptieren", as ConsentHelper stores it: the article preloads the web paywall.
        GlobalContext.get().get<PreferencesDataSource>().pianoAnalyticsEnabled = true
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PianoSdk.initialize(activity, TrackerConfig.TrackerConfigBuilder()
            .setCollectDomain("http://127.0.0.1:${collector.address.port}").setSiteId(1).build())
        val database = EventDatabaseHelper(activity, DataEncoder())

        // Each pair is a cms id and the number of article element items that article shows.
        for ((cmsId, elementCount) in listOf("100101" to 4, "100201" to 3, "100302" to 2)) {
            activity.navController.navigate(DeeplinkRoute.ARTICLE.toUri().buildUpon().appendPath(cmsId).appendPath("false").build())
            // Picks the newest ArticleFragment with a view for this cms id, since fragments of
            // earlier articles may still be present. The result is empty until the adapter has a
            // list.
            fun items() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
                .filterIsInstance<ArticleFragment>().lastOrNull { it.view != null && it.arguments?.getString("cmsId") == cmsId }
                ?.let { (it.binding.recyclerView.adapter as? ArticleAdapter)?.currentList }.orEmpty()
            // Waiting for the recommendations item means the article's list has been filled before
            // its items are checked.
            awaitMainLooper { items().any { it is ArticleItem.RecommendationsItem } }
            assertEquals(cmsId, (items().first() as ArticleItem.ArticleHeaderItem).article.cmsId)
            assertEquals(cmsId, elementCount, items().count { it is ArticleItem.ArticleElementItem })
            assertTrue(cmsId, items().any { it is ArticleItem.RecommendationsItem })
            // The condition is never true, so the main looper runs the full two seconds. A
            // duplicate page view would have time to be stored before the count.
            awaitMainLooper(seconds = 2) { false }
            // Counting per cms id keeps the earlier articles' page views out of this count.
            assertEquals(cmsId, 1, pageViews(database, "content_id", cmsId))
        }
    }

    /**
     * getString throws if an event has no name, while optString lets events without the key simply
     * not count.
     */
    companion object {
        /** The page views the tracker recorded in the events database whose data has [key] = [value]. */
        internal fun pageViews(database: EventDatabaseHelper, key: String, value: String) = database.queryEvents().map { JSONObject(it.data) }
            .count { it.getString("name") == "page.display" && it.getJSONObject("data").optString(key) == value }
    }
}
