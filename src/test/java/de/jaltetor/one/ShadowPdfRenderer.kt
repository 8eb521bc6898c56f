package de.jaltetor.one

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * PdfRenderer for tests: Robolectric has no pdfium, so the platform renderer cannot open a document
 * there. This shadow reads the document with PDFBox and renders pages into the Bitmap it is given,
 * so the app's PdfRenderer code path runs unchanged. Use with @Config(shadows = [ShadowPdfRenderer::class,
 * ShadowPdfRenderer.ShadowPage::class]).
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    /**
     * The renderer this shadow belongs to; it is passed on to each Page so that the page's shadow
     * can find the document.
     */
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    internal lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The whole file is read into memory when the renderer is constructed, and PDFBox parses
        // the document from those bytes.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    /**
     * Page's constructor is called reflectively; ShadowPage's __constructor__ replaces it and
     * takes the document from this renderer's shadow.
     */
    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, realRenderer),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    protected fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var document: PDDocument
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            document = Shadow.extract<ShadowPdfRenderer>(renderer).document
            this.index = index
        }

        @Implementation
        protected fun getIndex(): Int = index

        // Page size in PDF points, truncated: an A4 width of 595.28 becomes 595.
        @Implementation
        protected fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // without a transform the page fills the bitmap, as on the device
            val image = PDFRenderer(document).renderImage(index, destination.width.toFloat() / getWidth())
            // The scale is bitmap width divided by page width, e.g. 1190 px / 595 pt = 2.0.
            // Because the page's aspect ratio can differ from the bitmap's, the copy is clipped to
            // the smaller of the two in each dimension. destClip, transform and renderMode are not
            // applied.
            val width = minOf(image.width, destination.width)
            val height = minOf(image.height, destination.height)
            // getRGB returns packed ARGB ints, the same layout that setPixels expects.
            val pixels = image.getRGB(0, 0, width, height, null, 0, width)
            destination.setPixels(pixels, 0, width, 0, 0, width, height)
        }

        @Implementation
        protected fun close() = Unit
    }
}
