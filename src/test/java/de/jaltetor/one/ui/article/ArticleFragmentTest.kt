/*
 * Robolectric tests that start MainActivity with an article deep link or a widget extra and check
 * what ArticleFragment then shows: its element list, the paywall, the giveaway row, toolbar and
 * floating bar behaviour, ads, text size, bookmarking and sharing. open builds the deep link, sets
 * up the activity, finds the fragment in the nav host and waits until the list has rows or the
 * error state shows. items, elementTypes, composeNodes and texts read the adapter's current list
 * and the Compose semantics of the rows attached on screen. Each test sets the gateway's access
 * level and the stored preferences before opening, then polls with awaitMainLooper for the
 * asynchronous results. tearDown destroys the activity, drains the looper, unpauses the
 * choreographer and stops the sign-in app and Koin, so every test begins with a fresh Koin
 * context.
 */
package de.jaltetor.one.ui.article

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.TextSize
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.ui._common.ToolbarView
import de.jaltetor.one.ui.article.ui.ArticleFragment
import de.jaltetor.one.ui.article.ui.ArticleItem
import de.jaltetor.one.util.helper.UIHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import com.google.android.gms.ads.AdView
import de.jaltetor.one.SignedInApp
import java.net.URL
import unnamed.PodcastPlayerView
import unnamed.WiWoAdView
import android.webkit.WebView
import de.jaltetor.one.ShadowLoadingWebView
import unnamed.PaywallController
import unnamed.PaywallState
import unnamed.PaywallWrapperView
import unnamed.isPaywalled
import unnamed.DeeplinkRoute
import java.time.Duration
import android.net.Uri
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.os.SystemClock
import android.view.MotionEvent
import de.jaltetor.one.ShadowFirebaseCrashlytics
import de.jaltetor.one.SignInApp
import de.jaltetor.one.ui.settings.host.LoginTest.Companion.signInInBrowser
import de.jaltetor.one.util.controller.PurchaseController
import stubs.signin.SignInStandIn
import unnamed.BillingError
import unnamed.PaywallFragment

/**
 * The article screen as the navigation graph opens it (article_detail_fragment with cmsId and
 * isGiveaway) against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleFragmentTest {
    /**
     * A getter, so each access reads GatewayApp.gateway at that moment rather than a value
     * captured when the test instance is built.
     */
    private val gateway get() = GatewayApp.gateway
    /**
     * Set by open and by the tests that build their own activity. tearDown cleans up only when it
     * is non-null.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        controller?.let {
            // Detaches the screen's views from the window before the lifecycle is driven to
            // destroyed.
            it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            it.pause().stop().destroy()
        }
        // What the closed screens left posted runs now: Compose's dispatcher, shared by the tests, waits for it.
        shadowOf(Looper.getMainLooper()).idle()
        // The choreographer's pause is static shadow state that open and several tests switch on,
        // so it has to be reset for the next test.
        ShadowChoreographer.setPaused(false)
        SignInApp.stop()
        // Koin refuses to start while a context is already running, so stopping it here lets the
        // next test's application start its own; GlobalContext.get() in a test therefore always
        // sees the current app's objects.
        stopKoin()
    }

    /**
     * Opens the article the way the navigation graph does and returns its fragment once the first
     * answer has been shown, either as rows or as the error state.
     */
    private fun open(cmsId: String, isGiveaway: Boolean = false): ArticleFragment {
        // The loading state animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        // The route takes two path segments: the cmsId, then the giveaway flag written as "true"
        // or "false".
        val uri = DeeplinkRoute.ARTICLE.toUri().buildUpon().appendPath(cmsId).appendPath("$isGiveaway").build()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
        val activity = controller!!.get()
        // Fails early if the deep link routed anywhere other than the article destination.
        assertEquals(R.id.article_detail_fragment, activity.navController.currentDestination?.id)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ArticleFragment>().single()
        // The error-state check keeps this from waiting out its timeout for articles that have no
        // rows.
        awaitMainLooper {
            fragment.binding.recyclerView.childCount > 0 || fragment.requireView().findViewById<View>(R.id.error_state).isShown
        }
        return fragment
    }

    /**
     * Reads the adapter's submitted list. It is empty when the list has no adapter yet, and it
     * throws if the adapter is of some other type.
     */
    private fun items(fragment: ArticleFragment): List<ArticleItem> =
        (fragment.binding.recyclerView.adapter as? RecyclerView.Adapter<*>)
            ?.let { (it as de.jaltetor.one.ui.article.ui.ArticleAdapter).currentList }.orEmpty()

    /**
     * Only the article's element rows, mapped to their type strings; the header, giveaway and
     * other rows are dropped.
     */
    private fun elementTypes(fragment: ArticleFragment) =
        items(fragment).filterIsInstance<ArticleItem.ArticleElementItem>().map { it.articleElement.type }

    @Test
    fun freeArticleShowsItsElements() {
        val fragment = open("100101")

        val header = items(fragment).first() as ArticleItem.ArticleHeaderItem
        assertEquals("Bundestag beschließt Haushalt nach langer Nachtsitzung", header.article.title)
        // The ad element stays part of the list, between the text blocks.
        assertEquals(listOf("text", "ad_standard", "quote", "text"), elementTypes(fragment))
        // The update date, as the app formats dates.
        awaitMainLooper { "Stand: 14.03.2025 - 08:10 Uhr" in texts(fragment) }
        // The texts are passed as the message, so a failure prints what was actually on screen.
        assertTrue(texts(fragment).toString(), "Stand: 14.03.2025 - 08:10 Uhr" in texts(fragment))
    }

    @Test
    fun audioElementWithATimestampShowsItsPlayer() {
        val fragment = open("100203")

        // The audio element is last in this article.
        assertEquals(listOf("text", "quote", "native_audio"), elementTypes(fragment))
        val recyclerView = fragment.binding.recyclerView
        // RecyclerView only binds rows near the viewport, so the audio row has to be scrolled into
        // view before its player view exists.
        recyclerView.scrollToPosition(items(fragment).lastIndex)
        awaitMainLooper { (0 until recyclerView.childCount).any { recyclerView.getChildAt(it) is PodcastPlayerView } }
        // single() also checks that exactly one player is attached.
        val player = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.filterIsInstance<PodcastPlayerView>().single()
        assertEquals("Stellenabbau: Was die Belegschaft jetzt erwartet", player.binding.title.text.toString())
    }

    @Test
    fun premiumArticleWithoutAccessShowsThePaywallInsteadOfTheRest() {
        val fragment = open("100102")

        // The free text, then the first paywalled element, wrapped in the paywall view (its view type
        // is offset by 1000).
        assertEquals(listOf("text", "text"), elementTypes(fragment))
        val adapter = fragment.binding.recyclerView.adapter!!
        // The last adapter position holds the paywall wrapper, which ends the list.
        assertTrue(adapter.getItemViewType(adapter.itemCount - 1) > 1000)
    }

    @Test
    fun premiumArticleShowsWholeWithPremiumAccess() {
        // Both the gateway's answer and the locally stored level are set, so the article is loaded
        // with full access from the start.
        gateway.accessLevel = 3
        // The level a gateway answer stores (AuthorizationRepository.updateToken).
        GlobalContext.get().get<PreferencesDataSource>().accessLevel = 3
        val fragment = open("100102")

        // The same article as in the previous test, now with the image and quote that were
        // withheld there.
        assertEquals(listOf("text", "text", "image", "quote"), elementTypes(fragment))
    }

    @Test
    @Config(application = SignedInApp::class)
    fun signedInPremiumReaderReadsThePremiumArticleWhole() {
        // Only the gateway knows the reader's level; the app stores it from the user-property answer.
        gateway.accessLevel = 3
        // With SignedInApp and a stored user name, the reader counts as signed in, so the app asks
        // the gateway for the user's properties.
        GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        val fragment = open("100102")

        // The level arrives after the first load, so the list may first show only the free part;
        // the test polls until the full list appears.
        awaitMainLooper { elementTypes(fragment) == listOf("text", "text", "image", "quote") }
        assertEquals(listOf("text", "text", "image", "quote"), elementTypes(fragment))
    }

    /** The Compose nodes of the rows on screen, with their texts. */
    private fun composeNodes(fragment: ArticleFragment): List<SemanticsNode> {
        // Walks the view tree depth-first and stops at each Compose root, because that root's own
        // semantics already cover everything beneath it.
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Merged semantics put a clickable group's texts on the group node, which is how the tests
        // below find a button by its label and invoke its click.
        return roots(fragment.binding.recyclerView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun texts(fragment: ArticleFragment) = texts(composeNodes(fragment))

    /**
     * Flattens each node's Text property; a node without text adds nothing.
     */
    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    @Config(application = SignedInApp::class)
    fun subscriberGivesTheArticleAwayAndTheGiftLinkOpensIt() {
        // A subscriber with a monthly giveaway limit of 3 and no gifts given yet.
        gateway.accessLevel = 3
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        preferences.userName = "reader@example.org"
        preferences.articleGiveawayLimit = 3
        val fragment = open("100101")

        awaitMainLooper { items(fragment).any { it is ArticleItem.GiveawayItem } }
        val position = items(fragment).indexOfFirst { it is ArticleItem.GiveawayItem }
        (fragment.binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // The counter is built from that state: 0 gifts used out of the limit of 3.
        awaitMainLooper { "0 von 3 Geschenken in diesem Monat genutzt" in texts(fragment) }
        assertTrue(texts(fragment).toString(), "0 von 3 Geschenken in diesem Monat genutzt" in texts(fragment))
        // Triggers the button through its semantics click action rather than a touch event.
        composeNodes(fragment).first { "Jetzt verschenken" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept as soon as one appears.
        awaitMainLooper { shadowOf(fragment.requireActivity()).nextStartedActivity?.also { chooser = it } != null }
        // The share text ends with the gift link on its last line.
        val link = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.lines().last()
        assertTrue(link, link.startsWith("https://news.publisher.example/geschenkt/"))
        // Giving the article away records its cmsId in the preferences.
        assertEquals(setOf("100101"), preferences.giveawayArticleCmsIds)

        // The link opened in the app: the article it gives, as a giveaway.
        controller!!.pause().stop().destroy()
        // The gift link itself is used as a VIEW intent, so this checks that the app routes it
        // back to the article.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val activity = controller!!.get()
        awaitMainLooper { activity.navController.currentDestination?.id == R.id.article_detail_fragment }
        // The article the link gives, opened with the giveaway flag set.
        assertEquals("100101", activity.navController.currentBackStackEntry?.arguments?.getString("cmsId"))
        assertTrue(activity.navController.currentBackStackEntry?.arguments?.getBoolean("isGiveaway") == true)
    }

    @Test
    // A short screen: the paywall is below the fold while the web paywall preloads, as in a long article.
    @Config(shadows = [ShadowLoadingWebView::class], qualifiers = "w320dp-h300dp")
    fun guestWithConsentSeesTheWebPaywall() {
        // "Alle akzeptieren", as ConsentHelper stores it: the article preloads the Composer paywall.
        GlobalContext.get().get<PreferencesDataSource>().pianoAnalyticsEnabled = true
        // With analytics consent stored, opening the article starts preloading the web paywall.
        val fragment = open("100102")
        val paywall = GlobalContext.get().get<PaywallController>()
        // The preload has to finish before the paywall row is scrolled into view.
        awaitMainLooper { paywall.state.value.webState is PaywallState.WebViewState.SuccessState }
        // With a condition that never holds, this is a fixed one-second wait that lets the loaded
        // state settle.
        awaitMainLooper(seconds = 1) { false }
        // The first paywalled element row, which is the one the paywall wrapper shows.
        val paywalled = items(fragment).indexOfFirst { it is ArticleItem.ArticleElementItem && it.articleElement.isPaywalled() }
        (fragment.binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(paywalled, 0)

        // Finds the WebView inside the attached paywall wrapper; returns null while no wrapper is
        // bound.
        fun webPaywall(): WebView? {
            val wrapper = (0 until fragment.binding.recyclerView.childCount).map { fragment.binding.recyclerView.getChildAt(it) }
                .filterIsInstance<PaywallWrapperView>().firstOrNull() ?: return null
            // A depth-first search that returns the first WebView it meets.
            fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            return find(wrapper)
        }
        awaitMainLooper { webPaywall() != null }
        // A data: URL means the paywall was loaded from an HTML string, not fetched from an
        // address.
        assertTrue(shadowOf(webPaywall()!!).lastLoadedUrl!!.startsWith("data:text/html"))
    }

    /** The paywall sheet over the article, while it is open. */
    private fun sheet(fragment: ArticleFragment) =
        fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<PaywallFragment>().firstOrNull()

    /** Opens the premium article's paywall sheet, taps [text] in it and signs the reader in (stubs/signin). */
    private fun signInFromThePaywall(text: String, level: Int): ArticleFragment {
        // The account the browser sign-in below uses with the same credentials.
        SignInApp.signIn.addUser(SignInStandIn.User("account-9", "leser@example.org", "geheim", "Lea", "Leser"))
        val fragment = open("100102")
        // The paywall row is the list's last item.
        fragment.binding.recyclerView.scrollToPosition(items(fragment).lastIndex)
        awaitMainLooper { "Weiterlesen mit Abo" in texts(fragment) }
        // Requires a clickable node carrying this text, so a plain text with the same words is not
        // picked.
        composeNodes(fragment).first { SemanticsActions.OnClick in it.config && "Weiterlesen mit Abo" in texts(listOf(it)) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Re-evaluated on every call because the sheet appears only after the tap and its root may
        // change.
        val root = { (sheet(fragment)?.view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest }
        // The first node whose text contains the given text, so partial matches count as well.
        val node = { root()?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)?.firstOrNull { n -> texts(listOf(n)).any { text in it } } }
        awaitMainLooper { node() != null }
        // The reader's level is the gateway's once signed in.
        gateway.accessLevel = level
        // A tap, as on the screen ("Anmelden" is a clickable text, not a button).
        val at = node()!!.boundsInRoot.center
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same point and time, which Compose handles as a tap.
            root()!!.view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, at.x, at.y, 0))
        }
        signInInBrowser(fragment.requireActivity(), "leser@example.org", "geheim")
        return fragment
    }

    @Test
    @Config(application = SignInApp::class, shadows = [ShadowFirebaseCrashlytics::class], instrumentedPackages = ["com.google.firebase.crashlytics"])
    fun premiumReaderSigningInFromThePaywallGetsTheTextAndTheGiftRow() {
        // At level 3, signing in must unlock the whole article, add the giveaway row and close the
        // sheet.
        val fragment = signInFromThePaywall("Anmelden", level = 3)

        awaitMainLooper { elementTypes(fragment) == listOf("text", "text", "image", "quote") && items(fragment).any { it is ArticleItem.GiveawayItem } && sheet(fragment) == null }
        assertEquals(listOf("text", "text", "image", "quote"), elementTypes(fragment))
        assertTrue(items(fragment).any { it is ArticleItem.GiveawayItem })
        assertEquals(null, sheet(fragment))
    }

    @Test
    @Config(application = SignInApp::class, shadows = [ShadowFirebaseCrashlytics::class], instrumentedPackages = ["com.google.firebase.crashlytics"])
    fun guestWhoChoseAnOfferGetsItsPurchaseAfterSigningIn() {
        // At level 0, the offer chosen before signing in is carried into a purchase after sign-in.
        val fragment = signInFromThePaywall("Jetzt testen", level = 0)
        val paywall = GlobalContext.get().get<PaywallController>()

        // Play has no offer for the token here: the purchase ends unpaid.
        awaitMainLooper { paywall.state.value.billingFlowResult != null }
        // The purchase ends in the unavailable error.
        assertEquals(PurchaseController.BillingFlowResult.Error(BillingError.Unavailable), paywall.state.value.billingFlowResult)
        // The registration flag must be reset after the failure.
        assertFalse(paywall.state.value.isRegistrationRunning)
        // The sheet stays open so the reader can try again.
        assertTrue(sheet(fragment)?.isAdded == true)
    }

    @Test
    fun toolbarBackLeavesTheArticleAndTheSectionsGetTheirToolbarBack() {
        // An article opened over the sections (a tapped row of the news widget names it).
        ShadowChoreographer.setPaused(true)
        // The widget's extra opens the article on top of the sections screen rather than through a
        // deep link.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_article", "100101")).setup()
        val activity = controller!!.get()
        val toolbar = activity.findViewById<ToolbarView>(R.id.toolbar).binding
        // While an article is open, the toolbar shows back and hides settings.
        awaitMainLooper { toolbar.backButton.visibility == View.VISIBLE }
        assertEquals(View.GONE, toolbar.settingsButton.visibility)

        toolbar.backButton.performClick()
        // Back returns to the sections screen, which shows the settings button again.
        awaitMainLooper { activity.navController.currentDestination?.id == R.id.ressortsFragment }
        assertEquals(R.id.ressortsFragment, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, toolbar.settingsButton.visibility)
    }

    @Test
    fun anArticleOpenedFromTheWidgetIsNotOpenedAgainWhenTheActivityIsRecreated() {
        ShadowChoreographer.setPaused(true)
        val intent = Intent().putExtra("extra_article", "100101")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Waits for the article to open over the sections before the activity is saved.
        awaitMainLooper { controller!!.get().navController.currentDestination?.id == R.id.article_detail_fragment }

        // A rotation: the new activity gets the same intent, and its restored back stack already holds the article.
        val saved = Bundle()
        // Saved state, then destruction, as happens on a rotation.
        controller!!.saveInstanceState(saved).pause().stop().destroy()
        // The recreated activity gets the same intent together with the saved back stack.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup(saved)
        val activity = controller!!.get()
        awaitMainLooper { activity.navController.currentDestination?.id == R.id.article_detail_fragment }
        // Leaves time for any navigation the repeated intent could still post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The article sits directly above the sections screen, so it was not pushed a second time.
        assertEquals(R.id.ressortsFragment, activity.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun floatingBarBoundBeforeTheFirstLayoutSlidesInAtTheBottom() {
        // With frames paused, the answer is bound before any layout pass.
        ShadowChoreographer.setPaused(true)
        val uri = DeeplinkRoute.ARTICLE.toUri().buildUpon().appendPath("100101").appendPath("false").build()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
        val fragment = controller!!.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ArticleFragment>().single()
        // The gateway's answer is bound while the clock stands, so before any frame has laid the screen out.
        val end = System.currentTimeMillis() + 20_000
        // Polls on the real clock for up to 20 seconds, idling the looper every 20 ms, until the
        // rows arrive without letting a frame run.
        while (items(fragment).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val coordinator = fragment.binding.coordinatorLayout
        // This is the case under test: the bar is bound before its parent has been laid out.
        assertFalse(coordinator.isLaidOut)
        val bar = fragment.binding.floatingActionBar
        // The bar's resting position sits above the padding and the ad container. Example: a
        // height of 600, no padding, a bar of 56 and an empty ad container give 544.
        val bottom = { (coordinator.height - coordinator.paddingBottom - bar.height - fragment.binding.adContainer.height).toFloat() }
        awaitMainLooper(seconds = 1) { false }
        // Checks that a frame has measured the bar, so the position comparison is meaningful.
        assertTrue(bar.height > 0)
        assertEquals(bottom(), bar.y)

        // Scrolling down slides it out below the screen, scrolling up back in at the bottom.
        fragment.binding.recyclerView.scrollBy(0, 300)
        awaitMainLooper(seconds = 1) { false }
        // A downward scroll moves the bar to exactly the parent's height, just below the visible
        // area.
        assertEquals(coordinator.height.toFloat(), bar.y)
        fragment.binding.recyclerView.scrollBy(0, -100)
        awaitMainLooper(seconds = 1) { false }
        // A smaller upward scroll already brings it back to its resting position.
        assertEquals(bottom(), bar.y)
    }

    @Test
    fun unknownArticleShowsTheErrorState() {
        // An id the gateway does not know.
        val fragment = open("999999")

        assertTrue(fragment.requireView().findViewById<View>(R.id.error_state).isShown)
        // No rows at all, not even the header.
        assertTrue(items(fragment).isEmpty())
    }

    @Test
    fun largeTextSizeGrowsTheArticleBody() {
        // The body's text style as laid out (Robolectric's legacy graphics measure every font size alike).
        fun bodyStyle(fragment: ArticleFragment): TextStyle {
            val recyclerView = fragment.binding.recyclerView
            // The first adapter position with view type 101.
            val position = (0 until recyclerView.adapter!!.itemCount).first { recyclerView.adapter!!.getItemViewType(it) == 101 }
            recyclerView.scrollToPosition(position)
            // Scrolled into view so the row is bound and its Compose content exists.
            awaitMainLooper { recyclerView.findViewHolderForAdapterPosition(position) != null }
            val view = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
            fun text(node: SemanticsNode): SemanticsNode? =
                if (SemanticsActions.GetTextLayoutResult in node.config) node else node.children.firstNotNullOfOrNull { text(it) }
            val layouts = mutableListOf<TextLayoutResult>()
            // The first node in depth-first order that offers a text layout; invoking that action
            // fills the list with its layout results.
            text((view.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)!!
                .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            // single() requires exactly one layout result for that node.
            return layouts.single().layoutInput.style
        }
        // UIHelper, an object, keeps the preferences of the first app started in this test JVM.
        val uiHelperPreferences = UIHelper::class.java.getDeclaredField("preferences\$delegate")
            .apply { isAccessible = true }.get(UIHelper) as Lazy<*>
        // Writes to both instances, since the fragment may read the size through either of them.
        fun storeTextSize(size: TextSize) = listOf(GlobalContext.get().get<PreferencesDataSource>(), uiHelperPreferences.value as PreferencesDataSource)
            .forEach { it.textSize = size.ordinal }
        // Standard first, then Large, each in a freshly opened article.
        storeTextSize(TextSize.STANDARD)
        val standard = bodyStyle(open("100101"))
        controller!!.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews()
        // The first activity is destroyed so that the second open starts with the new size.
        controller!!.pause().stop().destroy()
        storeTextSize(TextSize.LARGE)
        // The size is restored even if the measurement fails, because UIHelper's preferences
        // outlive this test.
        val large = try { bodyStyle(open("100101")) } finally { storeTextSize(TextSize.STANDARD) }

        // Both font size and line height must grow, and the message names both values.
        assertTrue("${standard.fontSize} at Standard, ${large.fontSize} at Groß", large.fontSize.value > standard.fontSize.value)
        assertTrue("${standard.lineHeight} at Standard, ${large.lineHeight} at Groß", large.lineHeight.value > standard.lineHeight.value)
    }

    @Test
    @Config(application = SignedInApp::class)
    fun bookmarkButtonBookmarksAndUnbookmarksAtTheGateway() {
        GlobalContext.get().get<PreferencesDataSource>().userName = "reader@example.org"
        val fragment = open("100101")
        val button = fragment.binding.floatingActionBar.binding.bookmarkButton
        // Reads the gateway's bookmark id list over HTTP on every call, so each check sees the
        // server's current state.
        val ids = { URL("${GlobalContext.get().get<PreferencesDataSource>().stageUrl}v1/bookmarks/bookmark-ids").readText() }

        button.performClick()
        // Polls until the server lists the id, since the bookmark request runs asynchronously.
        awaitMainLooper { "100101" in ids() }
        assertTrue(ids(), "100101" in ids())
        // A second tap reverses the first.
        button.performClick()
        awaitMainLooper { "100101" !in ids() }
        assertFalse(ids(), "100101" in ids())
    }

    @Test
    fun shareButtonSharesTitleAndUrl() {
        val fragment = open("100101")

        fragment.binding.floatingActionBar.binding.shareButton.performClick()
        // Sharing starts a chooser that wraps the actual send intent.
        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The title and the article's URL, separated by a newline.
        assertEquals("Bundestag beschließt Haushalt nach langer Nachtsitzung\nhttps://news.publisher.example/100101", text)
    }

    /** The article's ad row as the list shows it now, scrolled to the top. */
    private fun adView(fragment: ArticleFragment): WiWoAdView? {
        val recyclerView = fragment.binding.recyclerView
        // -1 when the article has no ad element.
        val position = items(fragment).indexOfFirst { it is ArticleItem.ArticleElementItem && it.articleElement.type == "ad_standard" }
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // Gives the scroll 50 ms of looper time to lay out and bind the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Null when no ad row is attached after the scroll.
        return (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.filterIsInstance<WiWoAdView>().firstOrNull()
    }

    private fun loadedAds(adView: WiWoAdView?): List<AdView> =
        adView?.findViewById<ViewGroup>(R.id.adWrapperLinearLayout)?.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }.orEmpty().filterIsInstance<AdView>()

    /** Lets loads, failures and the row's animation finish. */
    private fun settleAds(fragment: ArticleFragment) {
        // About three seconds of real time, each pass idling the looper for 50 ms through adView.
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) adView(fragment)
    }

    @Test
    fun articleShowsThePlaceholderAdInItsContainer() {
        // Ads consent has to be stored before the article opens.
        GlobalContext.get().get<PreferencesDataSource>().setConsentAdsAccepted(true)
        val fragment = open("100101")

        // Waits for a visible row with one AdView that has one child.
        awaitMainLooper { adView(fragment).let { it != null && it.height > 0 && loadedAds(it).singleOrNull()?.childCount == 1 } }
        val ad = adView(fragment)!!
        assertTrue(ad.isShown && ad.height > 0)
        assertEquals(1, loadedAds(ad).single().childCount)
    }

    @Test
    fun failingAdLeavesItsContainerEmpty() {
        GlobalContext.get().get<PreferencesDataSource>().setConsentAdsAccepted(true)
        // The ad in this article fails to load.
        val fragment = open("100103")

        settleAds(fragment)
        val ad = adView(fragment)!!
        assertTrue(loadedAds(ad).isEmpty())
        // A failed load leaves the row collapsed to zero height.
        assertEquals(0, ad.height)
    }

    @Test
    fun noAdLoadsWithoutAdsConsent() {
        // Without consent, no ad request is made.
        GlobalContext.get().get<PreferencesDataSource>().setConsentAdsAccepted(false)
        val fragment = open("100101")

        settleAds(fragment)
        val ad = adView(fragment)!!
        assertTrue(loadedAds(ad).isEmpty())
        // The row stays collapsed and empty, the same as after a failure.
        assertEquals(0, ad.height)
    }
}
