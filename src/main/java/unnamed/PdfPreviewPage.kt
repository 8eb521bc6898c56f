package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.github.evrirex.pdfviewer.PDFView
import de.jaltetor.one.R

/**
 * One page of the thumbnail panel: a small PDF view of the page, the image that replaces it once
 * rendered, and the page label (res/layout/pdf_preview_page.xml).
 */
class PdfPreviewPage(context: Context) : FrameLayout(context) {

    class Binding(val pdfView: PDFView, val thumbImage: ImageView, val pageLabel: TextView)

    val binding: Binding

    init {
        // attachToParent is true, so the layout's views become children of this FrameLayout; the
        // findViewById calls below find them only after this.
        LayoutInflater.from(context).inflate(R.layout.pdf_preview_page, this, true)
        binding = Binding(findViewById(R.id.pdfView), findViewById(R.id.thumbImage), findViewById(R.id.pageLabel))
    }
}
