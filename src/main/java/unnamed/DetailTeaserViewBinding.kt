/*
 * Inflates the detail teaser layout and holds its title, Compose content, image and bookmark
 * views, each looked up by id once. Because the constructor is private, a binding can only be made
 * through inflate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * Views of layout/detail_teaser_view.xml, the row of DetailTeaserView.
 */
class DetailTeaserViewBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val content: ComposeView,
    val image: ImageView,
    val bookmarkButton: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DetailTeaserViewBinding {
            // Inflating with attach set to false lets parent supply layout params while the root
            // stays detached. The root is added by hand only when asked. A null parent leaves it
            // detached even then.
            val root = inflater.inflate(R.layout.detail_teaser_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return DetailTeaserViewBinding(
                root,
                root.findViewById(R.id.detailTeaserTitle),
                root.findViewById(R.id.detailTeaserContent),
                root.findViewById(R.id.detailTeaserImage),
                root.findViewById(R.id.detailTeaserBookmarkButton)
            )
        }
    }
}
