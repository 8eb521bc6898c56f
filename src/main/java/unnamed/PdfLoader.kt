/*
 * Gathers the display options for one PDF file through chained setters; each setter stores a value
 * and returns this loader. Nothing reaches the PDFView until load, which passes all the values at
 * once in a single PDFView.Options. Fitting to height is on if either fitHeight is true or the fit
 * mode is HEIGHT. Errors while opening are logged with the file path and are not reported to the
 * caller.
 */
package unnamed

import android.view.MotionEvent
import com.github.evrirex.pdfviewer.PDFView

/**
 * Collects the options for showing [source] in [pdfView]; [load] opens the document.
 */
class PdfLoader(private val pdfView: PDFView, private val source: PdfSource) {
    /**
     * Null unless setPages was called.
     */
    private var pages: IntArray? = null
    private var startPage = 0
    private var fitHeight = false
    /**
     * Only fitWidth(true) and fitMode change this value.
     */
    private var fitMode = FitMode.WIDTH
    private var autoFit = false
    private var zoomable = true
    private var doubleTapZoom = true
    private var pageSnap = false
    private var pageFling = false
    private var lazyRender = true
    private var onPageChange: ((Int, Int) -> Unit)? = null
    private var onRender: (() -> Unit)? = null
    private var onTap: ((MotionEvent) -> Boolean)? = null

    /**
     * Keeps the vararg array as given; calling it with no pages stores an empty array, not null.
     */
    fun setPages(vararg pages: Int) = apply { this.pages = pages }

    fun startPage(page: Int) = apply { startPage = page }

    /**
     * Only true switches to WIDTH. After fitMode(HEIGHT), a call to fitWidth(false) keeps HEIGHT.
     */
    fun fitWidth(fitWidth: Boolean) = apply { if (fitWidth) fitMode = FitMode.WIDTH }

    fun fitHeight(fitHeight: Boolean) = apply { this.fitHeight = fitHeight }

    fun fitMode(fitMode: FitMode) = apply { this.fitMode = fitMode }

    fun autoFit(autoFit: Boolean) = apply { this.autoFit = autoFit }

    fun zoomable(zoomable: Boolean) = apply { this.zoomable = zoomable }

    fun doubleTapZoom(doubleTapZoom: Boolean) = apply { this.doubleTapZoom = doubleTapZoom }

    fun pageSnap(pageSnap: Boolean) = apply { this.pageSnap = pageSnap }

    fun pageFling(pageFling: Boolean) = apply { this.pageFling = pageFling }

    /** The platform renderer draws annotations in display mode; there is no switch to turn them off. */
    fun annotationRendering(annotationRendering: Boolean) = apply { }

    fun lazyRender(lazyRender: Boolean) = apply { this.lazyRender = lazyRender }

    fun onPageChange(listener: (page: Int, pageCount: Int) -> Unit) = apply { onPageChange = listener }

    fun onRender(listener: () -> Unit) = apply { onRender = listener }

    fun onTap(listener: (MotionEvent) -> Boolean) = apply { onTap = listener }

    fun load() {
        // The arguments are positional and must follow the order of the Options constructor. With
        // fitHeight false and fitMode HEIGHT, the height flag passed is true.
        pdfView.load(
            PDFView.Options(
                source.file, pages, startPage, fitHeight || fitMode == FitMode.HEIGHT, autoFit, zoomable,
                doubleTapZoom, pageSnap, pageFling, lazyRender, onPageChange, onRender, onTap,
                onError = { AppLogger.logger.e("Couldn't open pdf ${source.file}: $it") },
            )
        )
    }
}
