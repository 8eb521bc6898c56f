/*
 * Robolectric tests of the e-paper reader that fetch the edition list from the repository,
 * download one edition, open PdfViewActivity on it and then drive it with synthetic touch events.
 * Each test follows the same path: downloadedEdition blocks on two repository callbacks through
 * latches, openReader serializes the item with Gson into the intent extra the activity reads, and
 * gesture feeds MotionEvents to the pdf view and then lets the main looper run. Checks read the
 * pdf view's current page, the "Seite x von y" label, the thumbnail panel and the activity started
 * for an article. PDF rendering goes through the configured renderer shadows.
 */
package de.jaltetor.one.ui.epaper

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.ShadowPdfRenderer
import de.jaltetor.one.awaitOnMainLooper
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.ui.epaper.ui.EPaperArticleActivity
import de.jaltetor.one.ui.epaper.ui.PdfViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ContentRepository
import unnamed.ProgressListener
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * The reader of a downloaded edition (the stand-in's 2025-03-14 edition, two pages).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GatewayApp::class, shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class PdfViewActivityTest {
    @After
    fun tearDown() {
        // The Koin context and the gateway are both torn down so the next test's application
        // starts its own; otherwise GlobalContext lookups would reach this test's repository.
        stopKoin()
        GatewayApp.stopGateway()
    }

    /**
     * Two repository calls in a row, each ended by a CountDownLatch: first the edition list is
     * fetched and the wanted item picked out, then that item is downloaded and its metadata
     * cached. The latches are waited on with awaitOnMainLooper, and each wait must report success.
     */
    private fun downloadedEdition(): EPaperItemVO {
        // Set before either request, so both the listing and the download are made at this access
        // level.
        GatewayApp.gateway.accessLevel = 1
        val repository = GlobalContext.get().get<ContentRepository>()
        val listed = CountDownLatch(1)
        var item: EPaperItemVO? = null
        runBlocking {
            repository.fetchEPaperList(object : ContentRepository.EPaperListCallback {
                override fun onLoaded(ePaperList: Array<EPaperItemVO>) {
                    // `first` throws if the list lacks this id, so a changed list fails here
                    // rather than later with an unrelated item.
                    item = ePaperList.first { it.id == 20250314 }
                    listed.countDown()
                }
                // Failure also releases the latch, so a failed listing passes the wait and then
                // fails at `item!!` instead of waiting out the timeout.
                override fun onFailure() = listed.countDown()
            })
        }
        assertTrue(listed.awaitOnMainLooper())
        val stored = CountDownLatch(1)
        runBlocking {
            repository.fetchEPaperAndCacheMetaData(item!!, object : ProgressListener {
                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) = Unit
            }, object : ContentRepository.EPaperCallback {
                // Only success releases this latch; an unauthorized or failed download never opens
                // it, so the wait below cannot succeed.
                override fun onSuccess() = stored.countDown()
                override fun onUnauthorized() = Unit
                override fun onFailure() = Unit
            })
        }
        assertTrue(stored.awaitOnMainLooper())
        return item!!
    }

    private fun openReader(item: EPaperItemVO): PdfViewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PdfViewActivity::class.java)
            .putExtra("extra_epaper_item", Gson().toJson(item))
        // `setup()` takes the activity through create, start and resume; the idle afterwards runs
        // the work it posted, so the first page is shown before the caller checks anything.
        val activity = Robolectric.buildActivity(PdfViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Each point becomes one event: the first is ACTION_DOWN, the last ACTION_UP, every other one
     * ACTION_MOVE, with event times 400 ms apart. Four points give DOWN, MOVE, MOVE, UP at +0,
     * +400, +800 and +1200 ms. Two equal points give a DOWN and an UP in one place, which is a
     * tap. With a single point only a DOWN is sent, because index 0 is matched first.
     */
    private fun gesture(view: View, vararg points: Pair<Float, Float>) {
        val start = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 400L, action, x, y, 0))
        }
        // 500 ms of looper time lets the snap or tap handling posted by the gesture finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun pagesThroughAndJumpsFromTheThumbnails() {
        val activity = openReader(downloadedEdition())
        val pdfView = activity.binding.pdfView
        val pageCount = activity.findViewById<TextView>(R.id.pageCountView)
        assertEquals(View.VISIBLE, pdfView.visibility)
        assertEquals("Seite 1 von 2", pageCount.text.toString())

        // drag the page more than half a view width to the left: it snaps to the next page
        val y = pdfView.height / 3f
        // From 10 px inside the right edge to 10 px from the left, a drag of width minus 20 px.
        // The last point is repeated, so the UP lands where the final MOVE ended.
        gesture(pdfView, pdfView.width - 10f to y, pdfView.width / 2f to y, 10f to y, 10f to y)
        assertEquals(1, pdfView.currentPage)
        assertEquals("Seite 2 von 2", pageCount.text.toString())

        activity.binding.thumbnailsButton.performClick()
        // Two seconds of looper time lets the panel open and the thumbnails be rendered before
        // their views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, activity.binding.thumbnailsPanel.visibility)
        // One grid child per page of the two-page edition.
        assertEquals(2, activity.binding.thumbnailGrid.childCount)
        val firstThumb = activity.binding.thumbnailGrid.getChildAt(0).findViewById<View>(R.id.thumbImage)
        assertEquals(View.VISIBLE, firstThumb.visibility)

        firstThumb.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.binding.thumbnailsPanel.visibility)
        assertEquals(0, pdfView.currentPage)
        assertEquals("Seite 1 von 2", pageCount.text.toString())
    }

    @Test
    fun aReopenedEditionStartsOnThePageLastRead() {
        val item = downloadedEdition()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PdfViewActivity::class.java)
            .putExtra("extra_epaper_item", Gson().toJson(item))
        // The controller is kept so the first reader can be taken through pause, stop and destroy
        // below. The reopened reader can then only know the page from what the first one left
        // behind.
        val controller = Robolectric.buildActivity(PdfViewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val pdfView = controller.get().binding.pdfView
        val y = pdfView.height / 3f
        gesture(pdfView, pdfView.width - 10f to y, pdfView.width / 2f to y, 10f to y, 10f to y)
        assertEquals(1, pdfView.currentPage)
        controller.pause().stop().destroy()

        val reopened = openReader(item)
        assertEquals(1, reopened.binding.pdfView.currentPage)
        assertEquals("Seite 2 von 2", reopened.findViewById<TextView>(R.id.pageCountView).text.toString())
    }

    @Test
    fun aTapOnAnArticleBoxOpensTheArticle() {
        val activity = openReader(downloadedEdition())
        val pdfView = activity.binding.pdfView
        // the first article's box on page 1: x 40..555, y 110..430 of a 595 pt wide page
        val scale = pdfView.width / 595f
        gesture(pdfView, 300f * scale to 200f * scale, 300f * scale to 200f * scale)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The tap starts the article activity as an intent; that intent is then used below to
        // build EPaperArticleActivity itself.
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(EPaperArticleActivity::class.java.name, started.component?.className)
        val article = Robolectric.buildActivity(EPaperArticleActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        // Walks the whole view tree depth first and gathers the text of every TextView, whether or
        // not it is visible.
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(article.window.decorView)
        // The gathered texts are the failure message, so a miss shows what the article screen did
        // hold.
        assertTrue(texts.toString(), "Nachtsitzung endet mit knapper Mehrheit" in texts)
        assertTrue(texts.toString(), "Haushalt 2026" in texts)
    }
}
