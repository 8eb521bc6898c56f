// Stand-in for the PdfViewer library (com.github.evrirex.pdfviewer, a pdfium-based fork that no
// registry serves): a view that lays a PDF's pages side by side, renders them with the platform's
// android.graphics.pdf.PdfRenderer, pages by swipe or jumpTo, zooms by pinch or double tap and
// reports page changes, the first render and taps. Only what the app's PdfLoader drives.
package com.github.evrirex.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.util.SizeF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.github.evrirex.pdfviewer.exception.PageRenderingException
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class PDFView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** What the loader hands over: the document, the pages to show and how to show them. */
    class Options(
        val file: File,
        val pages: IntArray?,
        val startPage: Int,
        val fitHeight: Boolean,
        val autoFit: Boolean,
        val zoomable: Boolean,
        val doubleTapZoom: Boolean,
        val pageSnap: Boolean,
        val pageFling: Boolean,
        val lazyRender: Boolean,
        val onPageChange: ((Int, Int) -> Unit)?,
        val onRender: (() -> Unit)?,
        val onTap: ((MotionEvent) -> Boolean)?,
        val onError: ((Throwable) -> Unit)?,
    )

    private var options: Options? = null
    private var renderer: PdfRenderer? = null
    private var sizes: List<SizeF> = emptyList()
    private val bitmaps = HashMap<Int, Bitmap>()
    private var rendered = false

    /** Page geometry at zoom 1 for the current view size; null until loaded and laid out. */
    var c: PdfFile? = null
        private set

    var zoom = 1f
        private set
    var currentXOffset = 0f
        private set
    var currentYOffset = 0f
        private set
    var currentPage = 0
        private set
    val pageCount: Int get() = sizes.size
    var isPageFlingEnabled = false
        private set
    var isPageSnap = false
        private set
    var isFitHeight = false
        private set
    private var maxZoom = 3f

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = options?.onTap?.invoke(e) ?: false

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (options?.doubleTapZoom != true) return false
            // Zoom changes at once here; the library animates double-tap zoom.
            if (zoom < maxZoom / 2) zoomTo(e.x, e.y, maxZoom / 2) else resetZoom()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            moveTo(currentXOffset - distanceX, currentYOffset - distanceY)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (!isPageFlingEnabled || abs(velocityX) < abs(velocityY)) return false
            jumpTo(currentPage + if (velocityX < 0) 1 else -1)
            flung = true
            return true
        }
    })
    private var flung = false

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (options?.zoomable != true) return false
            zoomTo(detector.focusX, detector.focusY, zoom * detector.scaleFactor)
            return true
        }
    })

    /** Opens the document; pages are laid out once the view has a size. */
    fun load(options: Options) {
        recycle()
        this.options = options
        isPageFlingEnabled = options.pageFling
        isPageSnap = options.pageSnap
        isFitHeight = options.fitHeight
        try {
            val opened = PdfRenderer(ParcelFileDescriptor.open(options.file, ParcelFileDescriptor.MODE_READ_ONLY))
            renderer = opened
            val indexes = options.pages?.toList() ?: (0 until opened.pageCount).toList()
            sizes = indexes.map { index -> opened.openPage(index).use { SizeF(it.width.toFloat(), it.height.toFloat()) } }
            pageIndexes = indexes
        } catch (e: Exception) {
            Log.e(TAG, "Can't open ${options.file}: $e")
            options.onError?.invoke(e)
            return
        }
        currentPage = options.startPage.coerceIn(0, max(0, sizes.size - 1))
        requestLayout()
        layoutPages()
    }

    private var pageIndexes: List<Int> = emptyList()

    fun recycle() {
        bitmaps.values.forEach { it.recycle() }
        bitmaps.clear()
        renderer?.close()
        renderer = null
        rendered = false
        c = null
    }

    override fun onDetachedFromWindow() {
        recycle()
        super.onDetachedFromWindow()
    }

    fun setMaxZoom(maxZoom: Float) {
        this.maxZoom = maxZoom
    }

    fun jumpTo(page: Int) {
        val file = c ?: return
        val target = page.coerceIn(0, sizes.size - 1)
        currentXOffset = -file.getPageOffset(target, zoom)
        currentYOffset = 0f
        showPage(target)
    }

    fun resetZoom() {
        zoom = 1f
        jumpTo(currentPage)
    }

    private fun showPage(page: Int) {
        val changed = page != currentPage
        currentPage = page
        if (changed || !rendered) options?.onPageChange?.invoke(page, sizes.size)
        invalidate()
    }

    private fun moveTo(x: Float, y: Float) {
        val file = c ?: return
        val documentWidth = file.documentLength * zoom
        val pageHeight = file.getScaledPageSize(currentPage, zoom).height
        currentXOffset = x.coerceIn(min(0f, width - documentWidth), 0f)
        currentYOffset = y.coerceIn(min(0f, height - pageHeight), 0f)
        invalidate()
    }

    private fun zoomTo(focusX: Float, focusY: Float, newZoom: Float) {
        val target = newZoom.coerceIn(1f, maxZoom)
        val factor = target / zoom
        zoom = target
        moveTo(focusX - (focusX - currentXOffset) * factor, focusY - (focusY - currentYOffset) * factor)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (c == null) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) flung = false
        scaler.onTouchEvent(event)
        val handled = gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && !flung && isPageSnap && zoom == 1f) {
            // snap to the page that covers the middle of the view
            jumpTo(c!!.getPageAtOffset(-currentXOffset + width / 2f, zoom))
        }
        return handled || true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val first = sizes.getOrNull(currentPage)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && first != null && width > 0) {
            // wrap the height to the page shown at the view's width
            setMeasuredDimension(width, (width * first.height / first.width).roundToInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutPages()
    }

    private fun layoutPages() {
        val opts = options ?: return
        if (width == 0 || height == 0 || sizes.isEmpty()) return
        val scales = sizes.map { size ->
            when {
                opts.autoFit -> min(width / size.width, height / size.height)
                opts.fitHeight -> height / size.height
                else -> width / size.width
            }
        }
        c = PdfFile(sizes.mapIndexed { i, size -> SizeF(size.width * scales[i], size.height * scales[i]) })
        bitmaps.values.forEach { it.recycle() }
        bitmaps.clear()
        // without lazy rendering every page is rendered up front, not as it comes into view
        if (!opts.lazyRender) sizes.indices.forEach { pageBitmap(it) }
        jumpTo(currentPage)
        if (!rendered && pageBitmap(currentPage) != null) {
            rendered = true
            opts.onRender?.invoke()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val file = c ?: return
        canvas.drawColor(Color.LTGRAY)
        for (page in sizes.indices) {
            val left = currentXOffset + file.getPageOffset(page, zoom)
            val size = file.getScaledPageSize(page, zoom)
            if (left + size.width < 0 || left > width) continue
            val bitmap = pageBitmap(page) ?: continue
            canvas.save()
            canvas.translate(left, currentYOffset + file.getSecondaryPageOffset(page, zoom))
            // Each page is drawn from one bitmap rendered at zoom 1 and then scaled, so it blurs
            // when zoomed; the library renders tiles at the current zoom.
            canvas.scale(zoom, zoom)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.restore()
        }
    }

    private fun pageBitmap(page: Int): Bitmap? {
        bitmaps[page]?.let { return it }
        val file = c ?: return null
        val size = file.getScaledPageSize(page, 1f)
        return try {
            val bitmap = Bitmap.createBitmap(max(1, size.width.roundToInt()), max(1, size.height.roundToInt()), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            // Pages render on the UI thread here, from layout and onDraw; the library renders them
            // on a background thread.
            renderer!!.openPage(pageIndexes[page]).use { it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
            bitmaps[page] = bitmap
            bitmap
        } catch (e: Exception) {
            Log.e(TAG, "Can't render page $page", PageRenderingException(page, e))
            null
        }
    }

    /** Pages laid side by side at zoom 1, each centred vertically on the tallest. */
    class PdfFile(private val pageSizes: List<SizeF>) {
        val documentLength: Float = pageSizes.sumOf { it.width.toDouble() }.toFloat()
        private val maxPageHeight = pageSizes.maxOf { it.height }

        fun getPageOffset(page: Int, zoom: Float): Float =
            pageSizes.take(page).sumOf { it.width.toDouble() }.toFloat() * zoom

        fun getSecondaryPageOffset(page: Int, zoom: Float): Float =
            (maxPageHeight - pageSizes[page].height) / 2 * zoom

        fun getScaledPageSize(page: Int, zoom: Float): SizeF =
            SizeF(pageSizes[page].width * zoom, pageSizes[page].height * zoom)

        fun getPageAtOffset(offset: Float, zoom: Float): Int {
            var end = 0f
            pageSizes.forEachIndexed { page, size ->
                end += size.width * zoom
                if (offset < end) return page
            }
            return pageSizes.size - 1
        }
    }

    private companion object {
        const val TAG = "PDFView"
    }
}
