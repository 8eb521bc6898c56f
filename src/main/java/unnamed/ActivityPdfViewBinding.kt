/*
 * Holds the views of the PDF viewer layout, found by id once when inflate runs. Screens then reach
 * them as typed fields instead of making repeated lookups.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.github.evrirex.pdfviewer.PDFView
import de.jaltetor.one.R

/**
 * View binding for res/layout/activity_pdf_view.xml.
 */
class ActivityPdfViewBinding private constructor(
    private val rootView: FrameLayout,
    val contentLayout: FrameLayout,
    val pdfView: PDFView,
    val backButton: ImageButton,
    val dateView: TextView,
    val pageCountView: TextView,
    val thumbnailsButton: ImageButton,
    val thumbnailsPanel: ScrollView,
    val thumbnailGrid: GridLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPdfViewBinding {
            // The layout is inflated without a parent, so the root gets no layout params from a
            // container and the caller attaches it, for example as activity content. The root must
            // be a FrameLayout or the cast throws.
            val root = inflater.inflate(R.layout.activity_pdf_view, null, false) as FrameLayout
            return ActivityPdfViewBinding(
                root,
                root.findViewById(R.id.contentLayout),
                root.findViewById(R.id.pdfView),
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.dateView),
                root.findViewById(R.id.pageCountView),
                root.findViewById(R.id.thumbnailsButton),
                root.findViewById(R.id.thumbnailsPanel),
                root.findViewById(R.id.thumbnailGrid)
            )
        }
    }
}
