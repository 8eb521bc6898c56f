/*
 * Starts an HTTP server on a loopback port, points PianoSdk's collect domain at it, and tracks one
 * menu click through AnalyticsTracker. The request's query and JSON body are then checked,
 * together with the tracking log kept by AnalyticsTrackerService. A Koin module that supplies the
 * Tracker, the service and the client is loaded before AnalyticsTracker.initialize. tearDown
 * disables tracking and stops the server and Koin, so nothing carries over.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A settings menu click tracked through AnalyticsTracker reaches the Piano collector (a loopback
 * server) and the tracking log.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {
    /**
     * Port 0 lets the system pick a free port, which is read back later from
     * collector.address.port.
     */
    private val collector = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun tearDown() {
        AnalyticsTracker.setTrackingEnabled(false)
        collector.stop(0)
        stopKoin()
    }

    @Test
    fun menuClickGoesToCollectorAndTrackingLog() {
        val received = LinkedBlockingQueue<Pair<String, String>>()
        // The handler runs on the server's thread. The queue hands each request's query and body
        // to the test thread, and 204 with length -1 answers without a body.
        collector.createContext("/event") { exchange ->
            received.add(exchange.requestURI.query to exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        collector.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        loadKoinModules(module {
            single<Tracker> { PianoAnalyticsTracker(context, NewsItemTypeMapper, get(), get()) }
            single { AnalyticsTrackerService() }
            // Unconfined starts the client's coroutines in the calling thread instead of
            // dispatching them elsewhere.
            factory { TrackingClient(get(), Dispatchers.Unconfined) }
        })

        AnalyticsTracker.initialize(context)
        PianoSdk.initialize(context, TrackerConfig.TrackerConfigBuilder()
            .setCollectDomain("http://127.0.0.1:${collector.address.port}").setSiteId(1).build())
        AnalyticsTracker.setTrackingEnabled(true)
        AnalyticsTracker.trackMenuItemClick(context, "Impressum")
        // Runs the tasks queued on the main looper before the test waits for the request.
        ShadowLooper.idleMainLooper()

        // poll waits at most five seconds; !! turns a missing request into a test failure.
        val (query, body) = received.poll(5, TimeUnit.SECONDS)!!
        // The query carries the site id set above (1) and the client id that the Piano SDK holds.
        assertEquals("s=1&idclient=${PianoSdk.getInstance().pianoId()}", query)
        val event = JSONObject(body).getJSONArray("events").getJSONObject(0)
        assertEquals("click.navigation", event.getString("name"))
        assertEquals("Impressum", event.getJSONObject("data").getString("event_label_detail"))
        val log = getKoin().get<AnalyticsTrackerService>().trackingLog.value
        assertEquals(listOf("click.navigation"), log.map { it.name })
        assertEquals("Impressum", log.single().properties["event_label_detail"])
    }
}
