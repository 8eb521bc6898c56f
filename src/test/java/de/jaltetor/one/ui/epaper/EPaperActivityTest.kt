/*
 * Drives EPaperActivity under Robolectric against the GatewayApp gateway, whose accessLevel
 * decides whether an edition download is served. Each test first sets the reader's access level
 * with readerWithAccessLevel, which pulls the gateway's answer into PreferencesDataSource. It then
 * opens the activity with openEditions and finds edition rows by walking the view tree for an
 * EPaperItemView that holds the wanted date text. Downloads are checked through the files they
 * leave under filesDir and through the progress view's visibility, polled on the main looper by
 * idleUntil. tearDown unpauses the Choreographer and stops Koin and the gateway.
 */
package de.jaltetor.one.ui.epaper

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.ui.epaper.ui.PdfViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import unnamed.PaywallFragment
import java.io.File

/**
 * The e-paper editions from the gateway stand-in: the list, and a download that the reader's
 * e-paper access (the gateway's answer) allows or stops; a download the gateway refuses shows its
 * message and can be tried again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class)
class EPaperActivityTest {
    /**
     * A getter, so each use reads the application context of the test now running rather than one
     * captured when the instance was built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // setPaused is a static switch, so it is turned back off here after openEditions and the
        // paywall test paused it.
        ShadowChoreographer.setPaused(false)
        // Clears the global Koin context that GlobalContext.get() reads in the helpers below.
        stopKoin()
        GatewayApp.stopGateway()
    }

    /** The app learns the reader's access level from the gateway's answer. */
    private fun readerWithAccessLevel(level: Int) {
        // The gateway is told what to answer first. The first value of getUserProperty is then
        // collected, which leads the app to store the level, and the assertion confirms the stored
        // level equals the one asked for, e.g. 1 here for e-paper access.
        GatewayApp.gateway.accessLevel = level
        runBlocking { GlobalContext.get().get<PaywallRepository>().getUserProperty().first() }
        assertEquals(level, GlobalContext.get().get<PreferencesDataSource>().accessLevel)
    }

    /**
     * Runs the main looper through awaitMainLooper until condition holds; a false result fails the
     * test with the name of what was awaited.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = assertTrue("timed out waiting for $what", awaitMainLooper(done = condition))

    /**
     * Depth-first list of root and all its descendants, root first; a view that is not a ViewGroup
     * contributes only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Matches on the simple class name, so any ViewGroup whose class is named EPaperItemView
     * counts; returns the first one whose subtree has a TextView with exactly that text, or null
     * while the list has not shown it.
     */
    private fun edition(activity: EPaperActivity, date: String): View? = views(activity.window.decorView)
        .firstOrNull { v -> v is ViewGroup && v.javaClass.simpleName == "EPaperItemView" && views(v).any { (it as? TextView)?.text == date } }

    private fun openEditions(): EPaperActivity {
        // The login's loading indicator (BaseActivity) animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        // setup() creates, starts and resumes the activity and makes it visible, which the
        // view-tree search through the decor view needs.
        val activity = Robolectric.buildActivity(EPaperActivity::class.java).setup().get()
        // The second, older edition's row appearing is taken as the list having loaded.
        idleUntil("the editions") { edition(activity, "Donnerstag, 13. März 2025") != null }
        return activity
    }

    @Test
    fun editionsListShowsTheEditions() {
        val activity = openEditions()

        // Cover images decode only with native graphics, which abort the test JVM when Coil's
        // decoder thread loads them first; the dates are checked here.
        for (date in listOf("Freitag, 14. März 2025", "Donnerstag, 13. März 2025")) {
            // Both editions the gateway lists must appear as rows.
            assertNotNull(edition(activity, date))
        }
        // The calendar button must be visible once the list is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.calendarButton).visibility)
    }

    @Test
    fun downloadWithEPaperAccessUnzipsAndOpensTheReader() {
        // Level 1 is what these tests use for e-paper access; the paywall test uses 0 for none.
        readerWithAccessLevel(1)
        val activity = openEditions()
        val item = edition(activity, "Freitag, 14. März 2025")!!
        // The folder the download is expected to unpack into, named after the edition id that the
        // last assertion reads back.
        val folder = File(app.filesDir, "epaper_20250314")

        // The first click on an edition that is not yet on disk starts its download.
        item.performClick()
        // Waits for both the hidden progress view and ePaperItem.json, so the files checked next
        // are in place.
        idleUntil("the download") { item.findViewById<View>(R.id.downloadProgress).visibility == View.GONE && File(folder, "ePaperItem.json").exists() }
        // The PDF must be non-empty; the two JSON files only have to exist.
        assertTrue(File(folder, "20250314.pdf").length() > 0)
        assertTrue(File(folder, "pages.json").exists())
        assertTrue(File(folder, "articles.json").exists())

        // A second click on the now downloaded edition opens the reader instead of downloading
        // again.
        item.performClick()
        // Robolectric records started intents; nextStartedActivity takes the oldest one not yet
        // read.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PdfViewActivity::class.java.name, started.component?.className)
        // The reader gets the edition serialized with Gson under extra_epaper_item; its id is the
        // same number used in the folder name.
        assertEquals(20250314, Gson().fromJson(started.getStringExtra("extra_epaper_item"), EPaperItemVO::class.java).id)
    }

    @Test
    fun withoutEPaperAccessThePaywallStopsTheDownload() {
        // Level 0: the gateway reports no e-paper access.
        readerWithAccessLevel(0)
        val activity = openEditions()

        // The paywall sheet's progress indicator animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)
        // The row is clicked, then queued main-looper work is run once, so the click's outcome is
        // in place for the checks.
        edition(activity, "Freitag, 14. März 2025")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The paywall is shown, nothing is written to filesDir and no activity is started.
        assertTrue(activity.supportFragmentManager.fragments.any { it is PaywallFragment })
        assertFalse(File(app.filesDir, "epaper_20250314").exists())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aRefusedDownloadShowsItsMessageAndCanBeTriedAgain() {
        readerWithAccessLevel(1)
        val activity = openEditions()
        val item = edition(activity, "Freitag, 14. März 2025")!!
        // Taken before the click, so the same view is checked across the failed and the repeated
        // download.
        val progress = item.findViewById<View>(R.id.downloadProgress)
        // The gateway refuses the edition that the app, by its stored access level, asks for.
        GatewayApp.gateway.accessLevel = 0

        item.performClick()
        // The refusal surfaces through authViewModel's state as errorMessage, not in the edition
        // row.
        idleUntil("the refusal") { activity.authViewModel.stateFlow().value.errorMessage != null }
        // A refused download shows the email_confirmation_required string.
        assertEquals(app.getString(R.string.email_confirmation_required), activity.authViewModel.stateFlow().value.errorMessage)
        // Progress is hidden again after the failure, which leaves the row ready for another
        // click.
        assertEquals(View.GONE, progress.visibility)

        // Restores access on both the gateway and the stored level before retrying.
        readerWithAccessLevel(1)
        item.performClick()
        // Checked right after the click, without idling, so the progress view is shown at once
        // when a download starts.
        assertEquals(View.VISIBLE, progress.visibility)
        idleUntil("the download") { progress.visibility == View.GONE && File(app.filesDir, "epaper_20250314/ePaperItem.json").exists() }
    }

    @Test
    fun aDownloadedEditionIsDeletedFromMyEditions() {
        readerWithAccessLevel(1)
        val activity = openEditions()
        val download = edition(activity, "Freitag, 14. März 2025")!!
        val folder = File(app.filesDir, "epaper_20250314")
        // Downloads the newer edition first, so the downloads tab has exactly one entry.
        download.performClick()
        idleUntil("the download") { File(folder, "ePaperItem.json").exists() && download.findViewById<View>(R.id.downloadProgress).visibility == View.GONE }

        // Selects the second tab. It must list the downloaded edition and not the one that was
        // never downloaded.
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.epaperTabs).run { selectTab(getTabAt(1)) }
        idleUntil("my editions") { edition(activity, "Freitag, 14. März 2025") != null && edition(activity, "Donnerstag, 13. März 2025") == null }
        val deleteButton = activity.findViewById<View>(R.id.deleteButton)
        // The delete button stays hidden until an edition is selected by a long click.
        assertEquals(View.GONE, deleteButton.visibility)

        // The row is looked up again in the list that the tab now shows.
        edition(activity, "Freitag, 14. März 2025")!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, deleteButton.visibility)
        deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After deletion the row and its folder are gone, and the delete button hides again.
        assertNull(edition(activity, "Freitag, 14. März 2025"))
        assertFalse(folder.exists())
        assertEquals(View.GONE, deleteButton.visibility)
    }
}
