package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [spacing] pixels between the cells of the series grid: half of it on each side of a cell.
 */
class SeriesItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: spacing 15 gives 7 per side, 14 between cells. Outer edges get half as
        // well.
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }
}
