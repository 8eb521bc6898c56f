/*
 * Drives Salesforce push end to end under Robolectric. Data maps are handed straight to a
 * PushMessagingService built here, the notification it posts is read back from
 * NotificationManager, and its PendingIntents are replayed by hand. A tap is followed through
 * NotificationOpenActivity to the MainActivity intent it starts; open() brings that activity up
 * and returns its NavController, so tests can assert the destination and its cmsId or url
 * argument. Everything asynchronous is waited for with waitFor. The activities opened are
 * collected in screens and torn down after each test, together with Koin and the gateway.
 */
package de.jaltetor.one.push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationOpenActivity
import com.salesforce.marketingcloud.pushfeature.push.PushMessagingService
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.controller.NotificationChannelController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Salesforce push as FCM delivers it: a data message reaches PushMessagingService, the push feature
 * the App configured posts its notification, and the notification's taps open its targets (its link
 * in the app's own screens).
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    /**
     * JUnit makes a new instance per test, so each test gets its own service, created in that
     * test's application.
     */
    private val service = Robolectric.buildService(PushMessagingService::class.java).create().get()

    /**
     * Before each test, waits up to 10 seconds for both PushFeature and SFMCSdk to report ready,
     * so delivered messages reach a configured push feature.
     */
    @Before
    fun waitForPushFeature() = waitFor { PushFeature.isReady() && SFMCSdk.initializationState == InitializationState.READY }

    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        screens.forEach {
            it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            it.pause().stop().destroy()
        }
        // Undoes the pause that open() sets; the choreographer setting is static and would
        // otherwise hold for later tests.
        ShadowChoreographer.setPaused(false)
        stopKoin()
        GatewayApp.stopGateway()
    }

    @Test
    fun pushIsPostedInTheAppsChannel() {
        val notification = receive("_m" to "m1", "title" to "Eilmeldung", "alert" to "Die Börse schließt höher", "_od" to LINK)

        // receive returns the single posted notification. Its channel must be the app's push
        // channel, and that channel must exist in the manager.
        assertEquals(NotificationChannelController.PUSH_CHANNEL_ID, notification.channelId)
        assertNotNull(notificationManager.getNotificationChannel(notification.channelId))
        assertEquals("Eilmeldung", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Die Börse schließt höher", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun openingTheNotificationOpensItsLinkInTheApp() {
        // The result of the gateway's start() serves as the base URL. The app is expected to
        // resolve this link to the article screen with cmsId 100301.
        val article = "${GatewayApp.gateway.start()}web/artikel/100301"
        val articleScreen = open(receive("_m" to "m2", "title" to "Eilmeldung", "alert" to "Neu", "_od" to article).contentIntent)
        assertEquals(R.id.article_detail_fragment, articleScreen.currentDestination?.id)
        assertEquals("100301", articleScreen.currentBackStackEntry?.arguments?.getString("cmsId"))

        // A web link that is no article opens the app's web view.
        notificationManager.cancelAll()
        // The earlier notification was cancelled just above, so receive's single() sees only the
        // new one.
        val page = "${GatewayApp.gateway.start()}web/themen/wahl"
        val webScreen = open(receive("_m" to "m5", "title" to "Wahl", "alert" to "Ergebnisse", "_od" to page).contentIntent)
        assertEquals(R.id.webViewFragment, webScreen.currentDestination?.id)
        assertEquals(page, webScreen.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    @Config(application = GatewayApp::class)
    fun carouselActionsRepostWithTheNextPicture() {
        val wide = "${GatewayApp.gateway.start()}media/image/boerse/16x9.png"
        val square = wide.replace("/boerse/16x9.png", "/anleger/1x1.png")
        // Two items whose pictures have different widths (320 and 180 as asserted below), so the
        // width tells which item is showing.
        val carousel = """{"vt": {"ty": "CarouselFull", "it": [
            {"id": "a", "md": {"ul": "$wide"}, "ti": {"tx": "Börse"}},
            {"id": "b", "md": {"ul": "$square"}, "ti": {"tx": "Anleger"}}]}}"""
        val first = receive("_m" to "m3", "alert" to "Bilder des Tages", "_rf" to carousel)
        assertEquals(320, picture(first).width)

        // › moves to the next item and ‹ moves back; each tap reposts a new notification, which
        // tapAction returns.
        val next = tapAction(first, "›")
        assertEquals(180, picture(next).width)
        assertEquals(320, picture(tapAction(next, "‹")).width)
    }

    @Test
    fun carouselTapOpensTheSelectedItemsAction() {
        val articles = "${GatewayApp.gateway.start()}web/artikel/"
        val picture = "${GatewayApp.gateway.start()}media/image/boerse/16x9.png"
        val carousel = """{"vt": {"ty": "CarouselFull", "it": [
            {"id": "a", "md": {"ul": "$picture"}, "ac": [{"ty": "ul", "ul": "${articles}100101"}]},
            {"id": "b", "md": {"ul": "$picture"}, "ac": [{"ty": "ul", "ul": "${articles}100201"}]},
            {"id": "c", "md": {"ul": "$picture"}, "ti": {"tx": "Kran"}, "ac": [{"ty": "ul", "ul": "${articles}100301"}]},
            {"id": "d", "md": {"ul": "$picture"}}]}}"""
        // The first item is showing at the start, so three › taps visit items b, c and d in turn.
        // Each step opens the content tap of the reposted notification.
        var notification = receive("_m" to "m6", "alert" to "Bilder", "_od" to "${articles}100102", "_rf" to carousel)

        // The second and third item open their own article, the fourth, which has no action, the message's link.
        listOf("100201", "100301", "100102").forEach { cmsId ->
            notification = tapAction(notification, "›")
            assertEquals(cmsId, open(notification.contentIntent).currentBackStackEntry?.arguments?.getString("cmsId"))
        }
    }

    @Test
    fun richButtonsOpenTheirOwnTargets() {
        val articles = "${GatewayApp.gateway.start()}web/artikel/"
        val buttons = """{"btn": [
            {"id": "lesen", "ti": {"tx": "Lesen"}, "ac": [{"ty": "ul", "ul": "${articles}100201"}]},
            {"id": "mehr", "ti": {"tx": "Mehr"}, "ac": [{"ty": "ul", "ul": "${articles}100302"}]}]}"""
        // The buttons become notification actions in their given order, and each action's
        // PendingIntent opens its own article rather than the message's link.
        val notification = receive("_m" to "m7", "alert" to "Zwei Artikel", "_od" to "${articles}100102", "_rf" to buttons)

        assertEquals(listOf("Lesen", "Mehr"), notification.actions.map { it.title.toString() })
        assertEquals("100201", open(notification.actions[0].actionIntent).currentBackStackEntry?.arguments?.getString("cmsId"))
        assertEquals("100302", open(notification.actions[1].actionIntent).currentBackStackEntry?.arguments?.getString("cmsId"))
    }

    @Test
    fun newTokenIsStored() {
        service.onNewToken("fcm-token-1")
        // Runs what onNewToken posted to the main looper before the push feature's shared
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = app.getSharedPreferences("push_feature_module_storage", Context.MODE_PRIVATE)
        assertEquals("fcm-token-1", prefs.getString("push_token", null))
    }

    @Test
    fun malformedMessageIsDropped() {
        // Uses deliver rather than receive, because no notification is expected and receive would
        // wait for one. The last value is cut-off JSON.
        deliver("_m" to "m4", "alert" to "Kaputt", "_rf" to "{\"vt\": ")

        assertTrue(notificationManager.activeNotifications.isEmpty())
    }

    /** Does [intent] (a notification's content or action tap) and starts the app's screen it opened. */
    private fun open(intent: PendingIntent): NavController {
        // savedIntent is the Intent the PendingIntent wraps. It is started directly as
        // NotificationOpenActivity instead of sending the PendingIntent.
        val tap = shadowOf(intent).savedIntent
        val trampoline = Robolectric.buildActivity(NotificationOpenActivity::class.java, tap).setup().get()
        // The trampoline closes once the push feature, asked for on the main looper, has opened the link.
        waitFor { trampoline.isFinishing }
        val opened = shadowOf(app).nextStartedActivity
        // The next started intent must resolve to MainActivity, so a link that leaves the app
        // fails here.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)?.activityInfo?.name)
        // The loading states animate without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        // The controller is kept in screens so tearDown destroys it; the tests check the returned
        // NavController's current destination and arguments.
        return Robolectric.buildActivity(MainActivity::class.java, opened).setup().also { screens += it }.get().navController
    }

    private fun deliver(vararg data: Pair<String, String>) {
        // Builds the message that FCM would deliver and calls the service directly; idle then runs
        // what the service posted to the main looper.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun receive(vararg data: Pair<String, String>): Notification {
        deliver(*data)
        // single() fails if more than one notification is active, so each step must leave only one
        // posted.
        waitFor { notificationManager.activeNotifications.isNotEmpty() }
        return notificationManager.activeNotifications.single().notification
    }

    /** Taps the notification's action [title] and returns the notification that replaced it. */
    private fun tapAction(notification: Notification, title: String): Notification {
        notification.actions.single { it.title == title }.actionIntent.send()
        // Compares by identity: the repost is a new Notification object, so the wait ends once the
        // old one has been replaced.
        waitFor { notificationManager.activeNotifications.single().notification !== notification }
        return notificationManager.activeNotifications.single().notification
    }

    /**
     * The !! fails the test when the notification carries no big picture.
     */
    private fun picture(notification: Notification): Bitmap =
        notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!

    /**
     * Runs the main looper, moving its clock 50 ms a turn, and fails with "timed out" if the
     * condition is still false after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) = check(awaitMainLooper(10, condition)) { "timed out" }

    private companion object {
        /**
         * Used only for a notification that is posted and never opened.
         */
        const val LINK = "https://one.jaltetor.de/artikel/4711"
    }
}
