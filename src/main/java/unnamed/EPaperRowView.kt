package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import de.jaltetor.one.R

/**
 * One row of the editions list: the scrolling header row of the newest editions, or two editions
 * side by side (res/layout/epaper_row_view.xml).
 */
class EPaperRowView(context: Context) : LinearLayout(context) {

    /**
     * Only one column is exposed; the second edition's views come from the layout.
     */
    class Binding(val headerScroll: HorizontalScrollView, val headerRow: LinearLayout, val leftColumn: LinearLayout)

    val binding: Binding

    init {
        // Set before inflating so the inflated views stack from top to bottom.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.epaper_row_view, this, true)
        binding = Binding(findViewById(R.id.headerScroll), findViewById(R.id.headerRow), findViewById(R.id.leftColumn))
    }
}
