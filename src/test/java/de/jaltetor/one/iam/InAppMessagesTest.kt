/*
 * Robolectric tests that drive the in-app messaging feature end to end. Each test publishes
 * message and trigger JSON on the event messenger, tracks events through SFMCSdk, then takes the
 * intent the feature started from the shadow application and builds that activity. The checks
 * cover titles, buttons, banner gravity, the session display limit and completion reports. Because
 * delivery is asynchronous, each publish or track is followed by flushMessenger and a main-looper
 * idle before anything is asserted. tearDown resets the global tracking, choreographer, Koin and
 * gateway state so that tests stay independent.
 */
package de.jaltetor.one.iam

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.prirador.shared.data.local.PreferencesDataSource
import com.salesforce.marketingcloud.inappmessaging.models.IamCompletedEvent
import com.salesforce.marketingcloud.inappmessaging.models.MceAppConfigEvent
import com.salesforce.marketingcloud.inappmessaging.models.MceInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessaging.models.MessageCompletedEvent
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature
import com.salesforce.marketingcloud.inappmessagingfeature.R
import com.salesforce.marketingcloud.inappmessagingfeature.config.InAppMessagingFeatureConfig
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.IamBannerActivity
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.IamFullImageFillActivity
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.IamFullscreenActivity
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.IamModalActivity
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.LaunchApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.awaitMainLooper
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import unnamed.AnalyticsTracker
import unnamed.DeeplinkRoute

/**
 * Salesforce in-app messages as the MCE module delivers them: messages and triggers arrive on the
 * SDK's event messenger (from the SDK's server at its start), and an event the app tracks that
 * passes a trigger shows its message in the activity of the message's type.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessagesTest {
    /**
     * Activities started by the feature are recorded on this context's shadow, which is where show
     * and awaitShown look for them.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every publish, subscribe and flush in these tests goes through this instance.
     */
    private val messenger = EventMessenger.create()

    /**
     * Also called directly after the SDK is reconfigured in messagesSurviveARestart.
     */
    @Before
    fun waitForFeature() = waitFor { InAppMessagingFeature.isReady && SFMCSdk.initializationState == InitializationState.READY }

    /**
     * Set only by the server-start test; tearDown clears its views and runs it through pause, stop
     * and destroy.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.let {
            it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            it.pause().stop().destroy()
        }
        // Global state is reset so that a test which enabled tracking, paused the choreographer or
        // started the gateway does not leak into the next one.
        AnalyticsTracker.setTrackingEnabled(false)
        ShadowChoreographer.setPaused(false)
        stopKoin()
        GatewayApp.stopGateway()
    }

    @Test
    fun matchingEventShowsTheMessageInTheActivityOfItsType() {
        // The gateway serves the image, so the media view can actually load a bitmap.
        val image = "${GatewayApp.gateway.start()}media/image/boerse/16x9.png"
        // Each pair has its own event key with the same section, so each tracked event matches
        // exactly one trigger.
        deliver(
            message("m-full", "full", "Willkommen", image) to trigger("t-full", "article_read", "finanzen", "m-full"),
            message("m-modal", "modal", "Angebot", image) to trigger("t-modal", "paywall_seen", "finanzen", "m-modal"),
            message("m-fif", "fullImageFill", "E-Paper", image) to trigger("t-fif", "epaper_opened", "finanzen", "m-fif"),
        )

        val full = show("article_read", IamFullscreenActivity::class.java)
        assertEquals("Willkommen", full.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
        assertEquals("Text zu Willkommen", full.findViewById<TextView>(R.id.mcsdk_iam_body).text.toString())
        // The image loads asynchronously, so the test polls until a bitmap drawable is set.
        waitFor { full.findViewById<ImageView>(R.id.mcsdk_iam_media).drawable is BitmapDrawable }
        val buttons = full.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons)
        // This is the url button at index 1. Clicking it finishes the message and starts an
        // ACTION_VIEW intent for LINK.
        buttons.button("Mehr lesen").performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(LINK, opened.dataString)
        assertTrue(full.isFinishing)

        val modal = show("paywall_seen", IamModalActivity::class.java)
        assertEquals("Angebot", modal.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
        // This is the close-action button, so the tap only finishes the message.
        modal.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Schließen").performClick()
        assertTrue(modal.isFinishing)

        val fif = show("epaper_opened", IamFullImageFillActivity::class.java)
        assertEquals("E-Paper", fif.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
        fif.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Schließen").performClick()
        assertTrue(fif.isFinishing)
    }

    @Test
    fun nonMatchingEventShowsNothingAndTheSessionLimitStopsASecondDisplay() {
        // With maxDisplay 1, the session can show one message.
        messenger.publish(MceAppConfigEvent(JSONObject("""{"maxDisplay": 1}""")))
        deliver(message("m1", "modal", "Angebot", null) to trigger("t1", "article_read", "finanzen", "m1"))

        // Section "sport" fails the trigger's EQ rule on "section", so no activity is started.
        track("article_read", "sport")
        assertNull(shadowOf(app).nextStartedActivity)

        val modal = show("article_read", IamModalActivity::class.java)
        modal.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Schließen").performClick()
        assertTrue(modal.isFinishing)
        // The event matches again, but the single allowed display is used up, so nothing starts.
        track("article_read", "finanzen")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bannersShowAtTheTopAndTheBottomAndCountAgainstTheSessionLimit() {
        // The two banners use up both displays. This leaves the modal's matching event at 313 with
        // nothing to show, which proves banners count toward the limit.
        messenger.publish(MceAppConfigEvent(JSONObject("""{"maxDisplay": 2}""")))
        deliver(
            message("m-top", "bannerTop", "Eilmeldung", null, closeButton = true) to trigger("t-top", "article_read", "finanzen", "m-top"),
            message("m-bottom", "bannerBottom", "Neu", null) to trigger("t-bottom", "paywall_seen", "finanzen", "m-bottom"),
            message("m-modal", "modal", "Angebot", null) to trigger("t-modal", "epaper_opened", "finanzen", "m-modal"),
        )

        val top = show("article_read", IamBannerActivity::class.java)
        // The message type alone sets the window gravity: bannerTop gives TOP here and
        // bannerBottom gives BOTTOM at 308.
        assertEquals(Gravity.TOP, top.window.attributes.gravity)
        assertEquals("Eilmeldung", top.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
        // The close view carries a CloseButton tag, so this tap reports a user dismissal rather
        // than a button click.
        top.findViewById<View>(R.id.mcsdk_iam_close).performClick()
        assertTrue(top.isFinishing)

        val bottom = show("paywall_seen", IamBannerActivity::class.java)
        assertEquals(Gravity.BOTTOM, bottom.window.attributes.gravity)
        bottom.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Mehr lesen").performClick()
        assertEquals(LINK, shadowOf(app).nextStartedActivity.dataString)
        assertTrue(bottom.isFinishing)

        track("epaper_opened", "finanzen")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theTimeShownIsReportedWhenAMessageIsClosedOrTurnedAway() {
        // Callbacks run on the messenger's side while the test thread reads the list, hence a
        // concurrent list.
        val completed = CopyOnWriteArrayList<MessageCompletedEvent>()
        val callback = EventCallback<IamCompletedEvent> { completed += it.completionEvent }
        messenger.subscribe(callback, IamCompletedEvent::class.java)
        deliver(
            message("m-modal", "modal", "Angebot", null) to trigger("t-modal", "paywall_seen", "finanzen", "m-modal"),
            message("m-fif", "fullImageFill", "E-Paper", null) to trigger("t-fif", "epaper_opened", "finanzen", "m-fif"),
        )

        val modal = show("paywall_seen", IamModalActivity::class.java)
        // Advancing the main looper clock by 3 s is what the modal's reported display time
        // measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        modal.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Schließen").performClick()

        // A full-image-fill message closes when the device turns to landscape.
        track("epaper_opened", "finanzen")
        // The activity is built here rather than through show because the controller is needed for
        // configurationChange.
        val fif = Robolectric.buildActivity(IamFullImageFillActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        fif.configurationChange(Configuration(fif.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(fif.get().isFinishing)
        // The completion events are published through the messenger, so they reach the callback
        // only after a flush.
        flushMessenger()

        // Each showing's time is in its report (the clock also moves a little while the activity starts).
        assertEquals(listOf(3L, 2L), completed.map { it.displayDuration / 1000 })
        // "Schließen" is a regular button with action type close, so it reports buttonClicked; the
        // landscape close reports autoDismissed.
        assertEquals(listOf("buttonClicked", "autoDismissed"), completed.map { it.type })
    }

    @Test
    fun messagesSurviveARestart() {
        deliver(message("m1", "full", "Willkommen", null) to trigger("t1", "article_read", "finanzen", "m1"))

        // A new start of the feature keeps nothing in memory: the message comes from its database.
        SFMCSdk.configure(app, SFMCSdkModuleConfig.build {
            // The colour is non-zero, so IamBaseActivity applies it to the status bar.
            inAppMessagingFeatureModuleConfig = InAppMessagingFeatureConfig.builder().setStatusBarColor(0xFF123456.toInt()).build()
        })
        // The reconfigured SDK and feature must be ready again before the event is tracked.
        waitForFeature()

        val full = show("article_read", IamFullscreenActivity::class.java)
        assertEquals("Willkommen", full.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
    }

    @Test
    @Config(application = LaunchApp.StartApp::class)
    fun messagesOfTheServerShowOnTheAppsStartAndOnAnEventTheAppTracks() {
        // At the SDK's start the served messages arrive, then the app's open, which shows the welcome.
        val welcome = awaitShown(IamModalActivity::class.java)
        assertEquals("Willkommen bei jaltetor one", welcome.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
        welcome.findViewById<LinearLayout>(R.id.mcsdk_iam_buttons).button("Los geht's").performClick()

        // With tracking consented, a Plus article opened is tracked, and its page view shows the offer.
        GlobalContext.get().get<PreferencesDataSource>().pianoAnalyticsEnabled = true
        // Reset in tearDown.
        ShadowChoreographer.setPaused(true)
        // The ARTICLE deeplink route with two extra path segments opens that article in
        // MainActivity.
        val uri = DeeplinkRoute.ARTICLE.toUri().buildUpon().appendPath("100301").appendPath("false").build()
        // Stored so that tearDown destroys it.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
        // The event here is tracked by the app itself, not by track(), so the test waits for the
        // start instead of reading it right away.
        val offer = awaitShown(IamFullscreenActivity::class.java)
        assertEquals("jaltetor one Plus", offer.findViewById<TextView>(R.id.mcsdk_iam_title).text.toString())
    }

    /**
     * Media and closeButton are optional fragments that carry their own trailing comma, so the
     * JSON stays valid either way. Every message gets a close button at index 0 and a url button
     * at index 1 that links to LINK.
     */
    private fun message(id: String, type: String, title: String, image: String?, closeButton: Boolean = false) = """{"id": "$id", "type": "$type",
        "title": {"text": "$title"}, "body": {"text": "Text zu $title"}, ${image?.let { "\"media\": {\"url\": \"$it\"}," } ?: ""}
        ${if (closeButton) "\"closeButton\": {}," else ""}
        "buttons": [{"id": "close", "index": 0, "text": "Schließen", "actionType": "close"},
                    {"id": "url", "index": 1, "text": "Mehr lesen", "actionType": "url", "actionAndroid": "$LINK"}]}"""

    /**
     * The trigger fires on the event named by "key" when its "section" attribute equals the
     * section, and its outcome shows the iam with messageId.
     */
    private fun trigger(id: String, event: String, section: String, messageId: String) = """{"id": "$id", "key": "$event",
        "rules": [{"key": "section", "operator": "EQ", "value": "$section"}], "outcomes": [{"id": "$messageId", "type": "iam"}]}"""

    private fun deliver(vararg messagesAndTriggers: Pair<String, String>) {
        // All messages go into one "inAppMessages" node and all triggers into one "triggers" node,
        // joined with joinToString's default ", ".
        messenger.publish(MceInAppMessageDataEvent(JSONObject("""{"nodes": [
            {"name": "inAppMessages", "items": [${messagesAndTriggers.joinToString { it.first }}]},
            {"name": "triggers", "items": [${messagesAndTriggers.joinToString { it.second }}]}]}""")))
        // The feature must have stored the data before any event is tracked against it.
        flushMessenger()
    }

    private fun track(name: String, section: String) {
        // requestSdk can call back later. The flush lets the event reach the feature, and the idle
        // runs the activity start it posts to the main looper.
        SFMCSdk.requestSdk { sdk -> sdk.track(AppEvent(name, mapOf("section" to section))) }
        flushMessenger()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Tracks a matching event and starts the activity the feature asked for. */
    private fun <T : Activity> show(event: String, activity: Class<T>): T {
        track(event, "finanzen")
        // Taking the intent removes it from the queue, so a later nextStartedActivity sees only
        // newer starts.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(activity.name, intent.component?.className)
        // setup runs create, start and resume, so onResume has already armed any auto-dismiss
        // timer.
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /** Waits for the feature to start [activity] and starts it. */
    private fun <T : Activity> awaitShown(activity: Class<T>): T {
        var intent: Intent? = null
        check(awaitMainLooper {
            // Started intents for other classes are drained and dropped until one names the wanted
            // activity; the sequence ends at the first null.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == activity.name }
            intent != null
        }) { "${activity.simpleName} not started" }
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /** Waits until the messenger has delivered what was published and its callbacks have run. */
    private fun flushMessenger() {
        // Each pass waits for a marker task to run. The second pass gives work queued by callbacks
        // from the first pass a chance to run before the test goes on.
        repeat(2) {
            val done = CountDownLatch(1)
            messenger.submitSafely({ done.countDown() }) { "flush" }
            // A marker that has not run within 10 s fails the test.
            check(done.await(10, TimeUnit.SECONDS))
        }
    }

    /**
     * single throws if no child, or more than one child, shows the text.
     */
    private fun LinearLayout.button(text: String) =
        (0 until childCount).map { getChildAt(it) }.single { it is TextView && it.text.toString() == text }

    private fun waitFor(condition: () -> Boolean) = check(awaitMainLooper(10, condition)) { "timed out" }

    /**
     * The name must equal a trigger's "key" and the attributes must carry "section" for the
     * trigger's rule to match.
     */
    private class AppEvent(private val name: String, private val attributes: Map<String, Any>) : Event() {
        override fun name() = name
        override fun attributes() = attributes
    }

    private companion object {
        /**
         * The url button's link; the opened view intents are checked against it.
         */
        const val LINK = "https://one.jaltetor.de/artikel/4711"
    }
}
