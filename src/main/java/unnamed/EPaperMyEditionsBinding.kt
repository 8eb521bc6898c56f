/*
 * Holds the views of the my-editions layout. Unlike the other bindings, it has a public
 * constructor and no inflate, so whoever creates it supplies the root and every child view.
 */
package unnamed

import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.ui._common.WiWoComposeView

/**
 * View binding for res/layout/epaper_my_editions.xml.
 */
class EPaperMyEditionsBinding(
    private val rootView: LinearLayout,
    val gridList: GridLayout,
    val emptyState: WiWoComposeView,
    val epaperDay: TextView,
    val epaperMonth: TextView,
    val icMagazine: ImageView,
    val listContainer: ScrollView
) : ViewBinding {

    /**
     * Returns the root passed in, typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView
}
