/*
 * Shows a downloaded e-paper issue. It reads the item from the intent's JSON extra, loads the PDF
 * plus pages.json and articles.json from the epaper_<id> folder in the app's files dir, and
 * renders the PDF with PdfLoader. Taps are turned from screen coordinates into page coordinates
 * and checked against the article boxes from pages.json, which open EPaperArticleActivity or an
 * external URL. The thumbnail grid is built once, on first open, one page at a time, each render
 * starting the next. The last viewed page is kept in preferences as "<id>/<page>" strings,
 * restored in loadPdfDocument and written back in onDestroy.
 */
package de.jaltetor.one.ui.epaper.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.EPaperArticleVO
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.EPaperPageVO
import de.jaltetor.one.util.extensions.applyEdgeToEdge
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.DialogHelper
import de.jaltetor.one.util.helper.UIHelper
import org.koin.android.ext.android.inject
import unnamed.ActivityPdfViewBinding
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.FitMode
import unnamed.JsonMapper
import unnamed.PdfLoader
import unnamed.PdfPreviewPage
import unnamed.PdfSource
import java.io.File
import java.nio.charset.Charset
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class PdfViewActivity : AppCompatActivity() {

    lateinit var binding: ActivityPdfViewBinding
    private var epaperItem: EPaperItemVO? = null
    private var pdfFile: File? = null
    /**
     * Zero-based page index, restored from pageCache, updated by updatePageSelection and saved by
     * savePageCache.
     */
    private var currentPage = 0
    /**
     * Parsed from pages.json and indexed by page number in both tap handlers; it stays empty if
     * pages.json is missing.
     */
    private var pages: List<EPaperPageVO> = mutableListOf()
    /**
     * Filled from articles.json; when it is empty, handleTap ignores every tap.
     */
    private var articlesById: MutableMap<String, EPaperArticleVO> = mutableMapOf()
    /**
     * Runs on the main looper and carries the delayed thumbnail chain; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each entry is "<epaperId>/<pageIndex>"; after savePageCache each epaper has exactly one
     * entry.
     */
    private var pageCache: MutableSet<String> = mutableSetOf()
    /**
     * Start of the publication day in the device's default time zone, in epoch seconds, used only
     * for analytics.
     */
    private var publicationEpochSecond: Long = 0
    private var publicationDateKey: String = ""
    /**
     * Set together with fitMode in landscape; it drives fitHeight and pageFling in the loader,
     * which handleTap uses to pick single-page mode.
     */
    private var fitHeight = false
    private var fitMode = FitMode.WIDTH

    /**
     * Last page passed to trackPageView, so that a repeated page change is not tracked twice.
     */
    private var lastTrackedPage: Int? = null

    private val preferencesDataSource: PreferencesDataSource by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPdfViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyEdgeToEdge(this)
        binding.thumbnailsPanel.applyEdgeToEdge(this, applyTopInset = false, applyBottomInset = true)

        // extras!! throws if the intent has no extras; a null parse result is handled below by
        // closing the activity.
        epaperItem = JsonMapper().fromJson(intent.extras!!.getString("extra_epaper_item"), EPaperItemVO::class.java)

        if (epaperItem == null) {
            AppLogger.logger.e("No epaper id passed for pdf activity! Activity will be closed.")
            finish()
            return
        }

        // A mutable copy, so savePageCache can rebuild the set without changing the stored one.
        pageCache = preferencesDataSource.getEpaperPageCache().toMutableSet()
        val tabletLandscape = resources.getBoolean(R.bool.isTablet)
        binding.dateView.text = epaperItem!!.displayDate
        // Always shows page 1 at first, even when a cached page is restored, until onPageChange
        // sets the real number.
        binding.pageCountView.text =
            resources.getString(R.string.page_nr_of_total, 1, epaperItem!!.pageCount)
        bindClickListeners()

        // fit pages to height in landscape unless tabletLandscape is set
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !tabletLandscape) {
            // Must be set before loadPdfDocument, because the loader reads fitMode and fitHeight
            // when it is built.
            fitMode = FitMode.HEIGHT
            fitHeight = true
        }

        // May call finish() when the PDF is missing, but onCreate still goes on to parse the dates
        // below.
        loadPdfDocument()
        // LocalDate.parse throws DateTimeParseException if publicationDate is not an ISO date such
        // as yyyy-MM-dd.
        publicationEpochSecond = LocalDate.parse(epaperItem!!.publicationDate, DateTimeFormatter.ISO_DATE)
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .epochSecond

        publicationDateKey = LocalDate.parse(epaperItem!!.publicationDate, DateTimeFormatter.ISO_DATE)
            .format(DateTimeFormatter.ofPattern("yyyyMMdd"))

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        // reset the pdf view after returning to the activity
        binding.pdfView.post {
            binding.pdfView.resetZoom()
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // The first back press only closes an open thumbnail panel and brings the controls back;
        // only a later press finishes the activity.
        override fun handleOnBackPressed() {
            if (binding.thumbnailsPanel.visibility == View.VISIBLE) {
                binding.thumbnailsPanel.visibility = View.INVISIBLE
                showControls()
            } else {
                binding.contentLayout.removeAllViews()
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Guarded because onCreate can finish with a null item, and savePageCache dereferences
        // epaperItem!!.
        if (epaperItem != null) {
            savePageCache()
        }
        // Drops pending thumbnail callbacks, so the chain does not go on touching views after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun bindClickListeners() {
        binding.thumbnailsButton.setOnClickListener {
            showThumbnails()
        }

        binding.backButton.setOnClickListener {
            backPressedCallback.handleOnBackPressed()
        }
    }

    private fun showThumbnails() {
        // The "init" tag marks the grid as built, so thumbnails are added only once;
        // updatePageSelection checks the same tag before recolouring.
        if (binding.thumbnailsPanel.tag != "init") {
            binding.thumbnailsPanel.tag = "init"
            // start loading the thumbnails on first open
            loadPageThumbnail(0)
        }
        binding.thumbnailsPanel.visibility = View.VISIBLE
        hideControls()

        // Tracking epaper download after page thumbnail panel is displayed
        AnalyticsTracker.trackEPaperDownload(
            this,
            publicationDateKey, publicationEpochSecond, epaperItem?.trackingString
        )
    }

    // workaround to make a view to a bitmap, in order to display it during the loading without rendering.
    private fun captureViewBitmap(view: View): Bitmap {
        // Bitmap.createBitmap throws IllegalArgumentException if the view has not been measured
        // yet and its width or height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Lays the view out at the origin so that draw() paints it into the bitmap from (0,0).
        view.layout(0, 0, view.width, view.height)
        view.draw(canvas)
        return bitmap
    }

    private fun loadPageThumbnail(page: Int) {
        // pdf first
        // put in main thread again after render is finished
        // rinse repeat for next item
        AppLogger.logger.d("loadNextPageThumb $page")

        // A new preview view per page, half as wide as the main pdf view, so two thumbnails fit
        // per row.
        val pdfPage = PdfPreviewPage(this)
        pdfPage.layoutParams =
            ViewGroup.LayoutParams(binding.pdfView.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT)

        val thumbSource = PdfSource(pdfFile!!)
        PdfLoader(pdfPage.binding.pdfView, thumbSource)
            .doubleTapZoom(false)
            .zoomable(false)
            .setPages(page)
            .startPage(page)
            .autoFit(true)
            .annotationRendering(true)
            .lazyRender(true)
            .onRender {
                // move this into main thread.
                handler.postDelayed({
                    pdfPage.binding.pdfView.post {
                        // workaround to make a view to a bitmap, in order to display it during the loading without rendering.
                        replaceWithBitmap(pdfPage)
                        val nextPage = page + 1
                        // The chain runs from page 0 to pageCount-1, so grid child index equals
                        // page index, which updatePageSelection relies on.
                        if (nextPage < epaperItem!!.pageCount) {
                            AppLogger.logger.d("handler loadNextPageThumb $page")
                            loadPageThumbnail(nextPage)
                        }
                    }
                }, 100)
            }
            .load()

        pdfPage.binding.pageLabel.text = resources.getString(R.string.page_number, page + 1)
        // Highlights the page that is open when the grid is built; later changes are handled by
        // updatePageSelection.
        if (page == currentPage) {
            pdfPage.setBackgroundColor(ContextCompat.getColor(this, R.color.teal200))
        }
        // Jumping to a page closes the panel and restores the controls, like the back press does.
        pdfPage.binding.thumbImage.setOnClickListener {
            binding.pdfView.jumpTo(page)
            showControls()
            binding.thumbnailsPanel.visibility = View.INVISIBLE
        }
        // Added at once, before rendering ends, so children are in page order from the start.
        binding.thumbnailGrid.addView(pdfPage)
    }

    private fun loadPdfDocument() {
        // check if we alreay visited this epaper and have the page cached
        pageCache.forEach {
            if (it.startsWith("${epaperItem!!.id}/")) {
                currentPage = it.split("/")[1].toInt()
            }
        }
        pdfFile = File(applicationContext.filesDir.toString() + "/epaper_${epaperItem!!.id}/${epaperItem!!.id}.pdf")
        val pagesFile = File(applicationContext.filesDir.toString() + "/epaper_${epaperItem!!.id}/pages.json")
        val articlesFile = File(applicationContext.filesDir.toString() + "/epaper_${epaperItem!!.id}/articles.json")
        // JSON converter for the pages and articles files
        val converter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // pages.json and articles.json are optional; without them the PDF still shows, but taps do
        // nothing because articlesById stays empty.
        if (pdfFile?.exists() == true) {
            var pagesJson: String? = null
            var articlesJson: String? = null
            if (pagesFile.exists()) {
                pagesJson = pagesFile.readText(Charset.defaultCharset())
            }
            if (articlesFile.exists()) {
                articlesJson = articlesFile.readText(Charset.defaultCharset())
            }
            try {
                if (pagesJson != null) {
                    // Articles are read only when pages.json exists, since boxes come from pages;
                    // a parse error is logged, and anything filled before it stays.
                    pages = converter.adapter(Array<EPaperPageVO>::class.java).fromJson(pagesJson)!!.toList()
                    val articles = converter.adapter(Array<EPaperArticleVO>::class.java)
                    if (articlesJson != null) {
                        for (article in articles.fromJson(articlesJson)!!.toList()) {
                            articlesById[article.id] = article
                        }
                    }
                }
            } catch (exc: Throwable) {
                exc.printStackTrace()
                AppLogger.logger.e("Couldn't read files for epaper from disk: $exc")
            }
            val source = PdfSource(pdfFile!!)
            // Opens at the restored page; fitHeight switches on paging, so a landscape phone gets
            // one page per screen.
            PdfLoader(binding.pdfView, source)
                .startPage(currentPage)
                .fitWidth(true)
                .annotationRendering(true)
                .lazyRender(true)
                .fitHeight(fitHeight)
                .pageSnap(true)
                .pageFling(fitHeight)
                .fitMode(fitMode)
                .onPageChange { page, pageCount -> updatePageSelection(page, pageCount) }
                .onRender { showPdfView() }
                .onTap { event -> dispatchTouch(event) }
                .load()
        } else {
            AppLogger.logger.e("Couldn't find pdf in unzipped folder.")
            DialogHelper(
                this,
                R.string.epaper_dialog_couldnt_read_pdf_title,
                R.string.epaper_dialog_couldnt_read_pdf,
                R.string.ok,
                null,
            ).createAndShowDialog()
            finish()
        }
    }

    private fun dispatchTouch(event: MotionEvent): Boolean {
        // Returns false to PdfLoader's onTap callback after handling the tap.
        handleTap(event.x, event.y)
        return false
    }

    private fun handleTap(clickedX: Float, clickedY: Float) {
        if (articlesById.isEmpty()) {
            return
        }
        // choose the coordinate mapping that matches the current view mode
        if (binding.pdfView.isPageFlingEnabled && binding.pdfView.isPageSnap && binding.pdfView.isFitHeight) {
            handleTapInSingleMode(clickedX, clickedY)
        } else {
            handleTapInContinuousMode(clickedX, clickedY)
        }
    }

    private fun handleTapInSingleMode(clickedX: Float, clickedY: Float) {
        // currentXOffset/currentYOffset are the view's scroll offsets; subtracting them gives the
        // tap's position in the laid-out document.
        val onScreenX = clickedX - binding.pdfView.currentXOffset
        val onScreenY = clickedY - binding.pdfView.currentYOffset
        AppLogger.logger.d("click coords with global offset: $onScreenX $onScreenY")
        // The page index, its offsets and its scaled size all come from binding.pdfView.c at the
        // current zoom.
        val pageNumber = binding.pdfView.c!!.getPageAtOffset(
            onScreenX,
            binding.pdfView.zoom
        )
        AppLogger.logger.d("pageNumber: $pageNumber")
        val offsetY = binding.pdfView.c!!.getSecondaryPageOffset(
            pageNumber, binding.pdfView.zoom
        )
        val offsetXForPage = binding.pdfView.c!!.getPageOffset(
            pageNumber, binding.pdfView.zoom
        )
        val pageSize = binding.pdfView.c!!.getScaledPageSize(
            pageNumber, binding.pdfView.zoom
        )
        // Turns the tap into a fraction of the scaled page and then into original page units,
        // which the boxes use: a tap 150 px into a page scaled to 300 px, with originalWidth 1200,
        // gives x = 600.
        val clickedXInDoc = (onScreenX - offsetXForPage) / pageSize.width * pages[pageNumber].originalWidth
        val clickedYInDoc = (onScreenY - offsetY) / pageSize.height * pages[pageNumber].originalHeight
        for (box in pages[pageNumber].boxes) {
            AppLogger.logger.d("article: ${box.x} ${box.y}")
            val rectOfBox = RectF(
                box.x.toFloat(),
                box.y.toFloat(),
                (box.x + box.width).toFloat(),
                (box.y + box.height).toFloat()
            )
            // Every box that contains the point fires, so overlapping boxes open more than one
            // article; this mode uses only box.id, never externalUrl.
            if (rectOfBox.contains(clickedXInDoc, clickedYInDoc)) {
                openArticle(box.id)
                AnalyticsTracker.trackEPaperPage(this, box.id, currentPage, epaperItem!!.pageCount, publicationEpochSecond, publicationDateKey,  epaperItem!!.trackingString)
            }
        }
    }

    private fun handleTapInContinuousMode(clickedX: Float, clickedY: Float) {
        val zoom = binding.pdfView.zoom
        // Assumes pages sit side by side, each width*zoom wide: on page 2 at zoom 1.5 in a 1000 px
        // view, 3000 px lie before the current page.
        val offsetX = binding.pdfView.currentPage * binding.pdfView.width * zoom * 1.0f
        val totalXBeforeCurrentPage = offsetX + binding.pdfView.currentXOffset
        val totalYBeforeCurrentPage = + binding.pdfView.currentYOffset
        val clickedXInDoc = clickedX - totalXBeforeCurrentPage
        val clickedYInDoc = clickedY - totalYBeforeCurrentPage
        // Scale from original page units to view pixels at zoom 1; with a 1080 px view and
        // originalWidth 2160 it is 0.5, so at zoom 2 a box at x=400 maps to 400 px.
        val widthBest = binding.pdfView.measuredWidth.toFloat() / pages[binding.pdfView.currentPage].originalWidth
        for (box in pages[binding.pdfView.currentPage].boxes) {
            val boxX = box.x * zoom * widthBest
            // boxWidth and boxHeight hold the right and bottom edges, not sizes.
            val boxWidth = (box.x + box.width) * zoom * widthBest
            val boxY = box.y * zoom * widthBest
            val boxHeight = (box.y + box.height) * zoom * widthBest
            if (boxX <= clickedXInDoc && clickedXInDoc <= boxWidth &&
                boxY <= clickedYInDoc && clickedYInDoc <= boxHeight
            ) {
                // An article id wins over an external URL; a box with neither does nothing.
                when {
                    box.id.isNotEmpty() -> {
                        openArticle(box.id)
                        AnalyticsTracker.trackEPaperPage(this, box.id, currentPage, epaperItem!!.pageCount, publicationEpochSecond, publicationDateKey,  epaperItem!!.trackingString)
                    }
                    !box.externalUrl.isNullOrBlank() -> {
                        AnalyticsTracker.trackUrlOpen(this, box.externalUrl)
                        DeeplinkHelper.openInExternalBrowser(this, box.externalUrl)
                    }
                }
            }
        }
    }

    private fun updatePageSelection(page: Int, totalPages: Int) {
        if (binding.thumbnailsPanel.tag == "init") {
            // getChildAt returns null for pages whose thumbnail has not been added yet, and ?.
            // skips those.
            binding.thumbnailGrid.getChildAt(currentPage)?.setBackgroundColor(UIHelper.getColorFromAttr(this, R.attr.backgroundColor))
            binding.thumbnailGrid.getChildAt(page)?.setBackgroundColor(ContextCompat.getColor(this, R.color.teal200))
        }

        currentPage = page
        // Any page change while zoomed in resets the zoom, so each page opens unzoomed.
        if (binding.pdfView.zoom > 1) {
            resetZoom()
        }
        binding.pageCountView.text = getString(R.string.page_nr_of_total, currentPage + 1, epaperItem!!.pageCount)

        // trackPageView drops repeats of the same page.
        trackPageView(currentPage)
    }

    private fun resetZoom() {
        binding.pdfView.resetZoom()
    }

    // swap the rendered thumbnail for a static bitmap
    private fun replaceWithBitmap(smallPDFPage: PdfPreviewPage) {
        val smallPDFPageBitmap = captureViewBitmap(smallPDFPage.binding.pdfView)
        smallPDFPage.binding.thumbImage.setImageBitmap(smallPDFPageBitmap)
        smallPDFPage.binding.pdfView.visibility = View.INVISIBLE
        smallPDFPage.removeView(smallPDFPage.binding.pdfView)
        smallPDFPage.binding.thumbImage.visibility = View.VISIBLE
    }

    private fun savePageCache() {
        // reset the current page of this epaper to the cached set
        val newPageCache: MutableSet<String> = mutableSetOf()
        // Drops every entry for this epaper before adding the current page, so the stored set
        // holds one entry per epaper.
        pageCache.forEach {
            if (!it.startsWith("${epaperItem!!.id}/")) {
                newPageCache.add(it)
            }
        }
        newPageCache.add("${epaperItem!!.id}/$currentPage")
        preferencesDataSource.setEpaperPageCache(newPageCache)
    }

    private fun openArticle(articleId: String) {
        // Ids found in pages.json but not in articles.json are only logged.
        if (articlesById.containsKey(articleId)) {
            val intent = Intent(this, EPaperArticleActivity::class.java).apply {
                putExtra("ePaperArticleIdKey", articleId)
                // Sends the full item JSON as well, under the same key this activity reads it
                // from.
                putExtra("extra_epaper_item", JsonMapper().toJson(epaperItem))
            }
            startActivity(intent)
        } else {
            AppLogger.logger.e("Could not find article for id $articleId")
        }
    }

    private fun showPdfView() {
        // Runs on each render callback; setting it again has no further effect.
        binding.pdfView.visibility = View.VISIBLE
        binding.pdfView.setMaxZoom(10f)
    }

    private fun showControls() {
        binding.thumbnailsButton.visibility = View.VISIBLE
        binding.pageCountView.visibility = View.VISIBLE
    }

    private fun hideControls() {
        binding.thumbnailsButton.visibility = View.GONE
        binding.pageCountView.visibility = View.GONE
    }

    private fun trackPageView(page: Int) {
        // If epaperItem is null nothing is tracked and lastTrackedPage is left as it was.
        if (lastTrackedPage == null || lastTrackedPage != page) {
            epaperItem?.let {
                AnalyticsTracker.trackEPaperArticleView(it, publicationDateKey, page, publicationEpochSecond)
                lastTrackedPage = page
            }
        }
    }

    companion object

}
