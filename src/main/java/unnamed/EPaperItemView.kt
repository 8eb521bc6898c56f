/*
 * A FrameLayout that inflates epaper_item_view into itself on construction. It keeps the six child
 * views in a nested holder, so callers set the cover, progress, selection mark and labels through
 * getBinding without further lookups.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import de.jaltetor.one.R

/**
 * One e-paper edition: cover, date, download state (icon and label or progress) and the
 * selection mark of the edit mode (res/layout/epaper_item_view.xml).
 */
class EPaperItemView(context: Context) : FrameLayout(context) {

    /**
     * A plain holder with no behaviour; the views in it are created by the inflated layout.
     */
    class Binding(
        val coverImage: ImageView,
        val downloadProgress: ProgressBar,
        val selectionOverlay: ImageView,
        val dateLabel: TextView,
        val updateIcon: ImageView,
        val updateLabel: TextView
    )

    private val binding: Binding

    init {
        // Attaching the layout to this view is what lets the lookups below find the children, so
        // those lookups must run after this line.
        LayoutInflater.from(context).inflate(R.layout.epaper_item_view, this, true)
        binding = Binding(
            findViewById(R.id.coverImage),
            findViewById(R.id.downloadProgress),
            findViewById(R.id.selectionOverlay),
            findViewById(R.id.dateLabel),
            findViewById(R.id.updateIcon),
            findViewById(R.id.updateLabel)
        )
    }

    /**
     * Returns the same holder on every call.
     */
    fun getBinding(): Binding = binding
}
