/*
 * Exercises the podcast fragments and PodcastPlayerView inside a bare AppCompatActivity whose
 * content is one FrameLayout, with the gateway serving series, episodes and audio. setUp loads
 * into Koin the singletons these screens resolve, then builds the activity. Each test either
 * places a fragment in the container through show or builds its own NavHostFragment graph. Waits
 * go through await and awaitText, which run the main looper until a condition holds or a shown
 * TextView with exact text appears. Playback is observed through listeners on the shared
 * AudioController, whose player tearDown releases before stopping the gateway and Koin.
 */
package de.jaltetor.one.ui.podcasts.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.StartupHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AnalyticsTrackerService
import unnamed.AudioState
import unnamed.DetailState
import unnamed.DownloadedPodcastsFragment
import unnamed.DownloadsViewModel
import unnamed.EmptyDetector
import unnamed.LoadingState
import unnamed.NewsItemTypeMapper
import unnamed.OnboardingState
import unnamed.PianoAnalyticsTracker
import unnamed.PlaybackViewModel
import unnamed.PodcastPlayerView
import unnamed.PodcastRepository2
import unnamed.PodcastSeriesFragment
import unnamed.StartupRoute
import unnamed.Tracker
import java.io.File

/**
 * The podcasts screens against the gateway stand-in: the series grid, a series' episodes, playing
 * an episode in the player view, downloading and deleting an episode, and a failing gateway.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class PodcastsTest {

    /**
     * Created fresh in setUp for each test; container gets a generated id so fragment transactions
     * can target it.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // What appModule binds for these screens (it is not started by App yet).
        loadKoinModules(module {
            // Each binding is a single, so the PodcastRepository2 a test fetches from
            // GlobalContext is the one the fragments use; that is how failureCallbacks sees their
            // failures.
            single { PodcastRepository2(androidContext(), get()) }
            single { OnboardingState(get()) }
            single { PlaybackViewModel(get()) }
            single { DownloadsViewModel(get()) }
            single { StartupRoute(get(), StartupHelper(), DeeplinkHelper) }
            single { DetailState() }
            single { LoadingState() }
            single { EmptyDetector() }
            // Also a single, so listeners a test adds see the playback that the views start.
            single { AudioController(androidContext()) }
            single { AudioState(get()) }
            // Bound under Tracker, so a request for Tracker resolves to this instance.
            single<Tracker> { PianoAnalyticsTracker(androidContext(), NewsItemTypeMapper, get(), get()) }
            single { AnalyticsTrackerService() }
        })
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = FrameLayout(activity).apply { id = View.generateViewId() }
        // The container replaces the activity's content, so every fragment and view in these tests
        // lives inside it.
        activity.setContentView(container)
    }

    @After
    fun tearDown() {
        // The safe call covers tests that never created a player; otherwise the player is released
        // before Koin is stopped.
        GlobalContext.get().get<AudioController>().audioPlayer().value?.release()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun seriesGridOpensTheEpisodesOfASeries() {
        // A NavHostFragment with a two-destination graph built in code, so the grid can navigate
        // to the episodes screen with the app's real action id.
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, navHost).commitNow()
        val navController = navHost.navController
        // The destinations take generated ids; only the action id must be the app's own, as
        // PodcastsFragment navigates with it.
        val podcastsId = View.generateViewId()
        val episodesId = View.generateViewId()
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(fragments.createDestination().apply {
                id = podcastsId
                setClassName(PodcastsFragment::class.java.name)
                putAction(R.id.action_podcastsFragment_to_podcastEpisodesFragment, NavAction(episodesId))
            })
            addDestination(fragments.createDestination().apply {
                id = episodesId
                setClassName(PodcastEpisodesFragment::class.java.name)
            })
            setStartDestination(podcastsId)
        }

        // A cell is found by its author line, and the click goes to that text's parent view.
        val cell = awaitText("von Anna Berger")
        assertNotNull(findText("von Lea Wagner"))
        (cell.parent as View).performClick()

        awaitText("Haushalt beschlossen – was jetzt kommt")
        assertEquals(episodesId, navController.currentDestination?.id)
        // The chosen series reaches the episodes screen as the name argument.
        assertEquals("Die Morgenlage", navController.currentBackStackEntry?.arguments?.getString("name"))
        // The header and the three episodes of the series.
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.podcastEpisodesRecycler).adapter?.itemCount)
        // An episode of another series must not appear in this list.
        assertEquals(null, findText("Solar auf dem Hallendach: Lohnt sich das?"))
    }

    @Test
    fun playerViewShowsTheEpisodeAndStartsPlaying() {
        val audioController = GlobalContext.get().get<AudioController>()
        // The audio URL is built on stageUrl, so the player fetches from the gateway.
        val url = GlobalContext.get().get<PreferencesDataSource>().stageUrl + "media/audio/300103.wav"
        val playerView = PodcastPlayerView(activity)
        playerView.initAudioPlayer(url, "Haushalt beschlossen – was jetzt kommt", "Die Morgenlage", "", "300103", 612, "103", 0L, "podcast")
        container.addView(playerView)
        assertEquals("Haushalt beschlossen – was jetzt kommt", playerView.binding.title.text.toString())
        // exo_play_pause is media3's combined play and pause button inside the control view.
        val playIcon = playerView.binding.playerView.findViewById<ImageView>(androidx.media3.ui.R.id.exo_play_pause)
        // Added after the view's own listener, so it sees the icon the view set when playback started
        // (the episode is two seconds long and may have ended before the test looks again).
        var iconWhilePlaying: Int? = null
        audioController.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // createdFromResId tells which drawable resource the icon was loaded from.
                if (isPlaying) iconWhilePlaying = shadowOf(playIcon.drawable).createdFromResId
            }
        })

        // media3 disables a control view's play button that has no player; a tap needs it enabled.
        assertTrue(playIcon.isEnabled)
        playIcon.performClick()

        // Waits until playback has started, then checks that the pause icon was showing at that
        // moment.
        await { iconWhilePlaying != null }
        assertEquals(R.drawable.round_pause_white_24, iconWhilePlaying)
        // The view's control is bound to the controller's shared player, not to one of its own.
        assertSame(audioController.audioPlayer().value, playerView.binding.playerView.player)
    }

    @Test
    fun episodeRowShowsPauseWhilePlayingThatPausesIt() {
        // PodcastEpisodesFragment takes the series from the name argument.
        show(PodcastEpisodesFragment().apply { arguments = bundleOf("name" to "morgenlage") })
        // The title's grandparent is taken as the row holding its buttons.
        val row = awaitText("Haushalt beschlossen – was jetzt kommt").parent.parent as ViewGroup
        val playButton = row.findViewById<ImageView>(R.id.playButton)
        val audioController = GlobalContext.get().get<AudioController>()
        // Added after the button's own listener (the row is attached), so it sees the icon the button
        // set when playback started; it taps pause then (the episode is two seconds long).
        var iconWhilePlaying: Int? = null
        audioController.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The icon is read before the pause tap, because that tap changes it.
                if (isPlaying) iconWhilePlaying = shadowOf(playButton.drawable).createdFromResId.also { playButton.performClick() }
            }
        })

        playButton.performClick()

        // Done once the icon was captured and the player's playWhenReady is false, meaning the
        // pause tap took effect.
        await { iconWhilePlaying != null && audioController.audioPlayer().value?.playWhenReady == false }
        assertEquals(R.drawable.round_pause_white_24, iconWhilePlaying)
        // After pausing, the row shows ic_play_filled again.
        assertEquals(R.drawable.ic_play_filled, shadowOf(playButton.drawable).createdFromResId)
    }

    @Test
    fun downloadedEpisodeShowsInDownloadsUntilDeleted() {
        // The expected download folder under filesDir, holding the audio and a JSON file, both
        // named by the episode id.
        val folder = File(activity.filesDir, "podcasts/300103")
        show(PodcastEpisodesFragment().apply { arguments = bundleOf("name" to "morgenlage") })
        val row = awaitText("Haushalt beschlossen – was jetzt kommt").parent.parent as ViewGroup

        row.findViewById<View>(R.id.downloadButton).performClick()

        // The audio file must reach this exact size, not only exist, so a partly written file does
        // not pass.
        await { File(folder, "300103.mp3").length() == 44L + 16000 && File(folder, "300103.json").exists() }
        // The downloads screen replaces the episodes screen in the same container.
        show(DownloadedPodcastsFragment())
        val title = awaitText("Haushalt beschlossen – was jetzt kommt")
        val downloaded = title.parent.parent as ViewGroup
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
        // A width above zero shows the title is laid out, not only present.
        assertTrue(title.width > 0)
        // In the downloads list the row's downloadButton shows the delete icon.
        assertEquals(R.drawable.ic_epaper_delete, shadowOf(downloaded.findViewById<ImageView>(R.id.downloadButton).drawable).createdFromResId)

        downloaded.findViewById<View>(R.id.downloadButton).performClick()

        // Deleting the only download shows the empty state, removes the folder and leaves the
        // adapter with no items.
        await { activity.findViewById<View>(R.id.emptyState).visibility == View.VISIBLE }
        assertFalse(folder.exists())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
    }

    @Test
    fun failingGatewayLeavesTheReloadButtonThatLoadsAgain() {
        // Counts failures reported by the shared repository, so the test knows the load failed
        // before it looks at the view.
        var failures = 0
        GlobalContext.get().get<PodcastRepository2>().failureCallbacks.add { failures++ }
        // The gateway answers with status 500 until failWith(null) below.
        GatewayApp.gateway.failWith(500)
        show(PodcastSeriesFragment())
        await { failures == 1 }
        // Lets the UI handle the failure after the callback has run.
        shadowOf(Looper.getMainLooper()).idle()
        // After a failure, podcastSeriesProgress is the control that reloads.
        val reload = activity.findViewById<View>(R.id.podcastSeriesProgress)
        assertTrue(reload.isShown)
        // The failed list holds five items and no series, against two once a load succeeds.
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.podcastSeriesRecycler).adapter?.itemCount)
        assertEquals(null, findText("von Anna Berger"))

        GatewayApp.gateway.failWith(null)
        // Failures are off again, so the reload tap gets a real answer.
        reload.performClick()

        awaitText("von Anna Berger")
        assertFalse(reload.isShown)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.podcastSeriesRecycler).adapter?.itemCount)
    }

    @Test
    fun unknownSeriesShowsTheErrorView() {
        // A series name the gateway does not know.
        show(PodcastEpisodesFragment().apply { arguments = bundleOf("name" to "gibtsnicht") })

        await { activity.findViewById<View>(R.id.podcastEpisodesError).isShown }
        // No adapter is set on the episode list for an unknown series.
        assertEquals(null, activity.findViewById<RecyclerView>(R.id.podcastEpisodesRecycler).adapter)
    }

    private fun show(fragment: Fragment) {
        // commitNow, so the fragment's view is attached when show returns.
        activity.supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
    }

    private fun await(condition: () -> Boolean) = assertTrue("timed out", awaitMainLooper(done = condition))

    private fun awaitText(text: String): TextView {
        await { findText(text) != null }
        // Searched again after the wait, since the condition's result is not kept.
        return findText(text)!!
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly; it returns the first
     * match or null, and hidden views never match.
     */
    private fun findText(text: String, view: View = activity.window.decorView): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(text, view.getChildAt(it)) }
        else -> null
    }
}
