/*
 * Inflates the epaper_all_editions layout, whose root is itself the SwipeRefreshLayout, and binds
 * that root and the RecyclerView inside it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * View binding for res/layout/epaper_all_editions.xml.
 */
class EPaperAllEditionsBinding private constructor(
    private val rootView: SwipeRefreshLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EPaperAllEditionsBinding {
            // The root is added to parent only on request. The cast fails unless the layout's root
            // is a SwipeRefreshLayout.
            val root = inflater.inflate(R.layout.epaper_all_editions, parent, false) as SwipeRefreshLayout
            if (attachToParent) parent?.addView(root)
            // The root is passed twice, so swipeRefresh and getRoot return the same object.
            return EPaperAllEditionsBinding(root, root, root.findViewById(R.id.recyclerView))
        }
    }
}
