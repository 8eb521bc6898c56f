/*
 * Downloads the PDF named by extra_pdf_url into a single cache file and, on the IO dispatcher,
 * turns each page into a screen-wide bitmap. Back on the main thread it adds one ImageView per
 * page to a vertical layout inside a ScrollView. An exception or OutOfMemoryError during download
 * or rendering is logged and closes the activity, and a missing URL closes it at once.
 */
package de.jaltetor.one.ui._common

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import java.io.File
import java.net.URL

/**
 * Shows the PDF at extra_pdf_url: downloads it to the cache and renders its pages one below the other.
 */
class PdfStreamActivity : AppCompatActivity() {

    private lateinit var pages: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })

        // finish() returns Unit, so this line both closes the activity and leaves onCreate.
        val url = intent.getStringExtra("extra_pdf_url") ?: return finish()
        // lifecycleScope cancels the download and rendering if the activity is destroyed.
        lifecycleScope.launch {
            val bitmaps = withContext(Dispatchers.IO) {
                try {
                    renderPages(download(url))
                } catch (e: Exception) {
                    AppLogger.e("PdfStreamActivity could not show $url: $e")
                    null
                } catch (e: OutOfMemoryError) {
                    AppLogger.e("PdfStreamActivity could not show $url: $e")
                    null
                }
            }
            if (bitmaps == null) {
                finish()
                return@launch
            }
            bitmaps.forEach { bitmap ->
                pages.addView(ImageView(this@PdfStreamActivity).apply {
                    adjustViewBounds = true
                    setImageBitmap(bitmap)
                })
            }
        }
    }

    private fun download(url: String): File {
        // Always the same file name, so each download overwrites the previous one.
        val file = File(cacheDir, "stream.pdf")
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun renderPages(file: File): List<Bitmap> {
        // Page height keeps the aspect ratio at screen width. For example, a 612 by 792 page on a
        // 1080-pixel-wide screen gives a 1080 by 1397 bitmap, since integer division drops the
        // fraction.
        val width = resources.displayMetrics.widthPixels
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                return (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                        // Filled with white first so that areas the page leaves transparent do not
                        // show the layout behind them.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    }
                }
            }
        }
    }
}
