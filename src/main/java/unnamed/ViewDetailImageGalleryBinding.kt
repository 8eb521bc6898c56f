/*
 * Binds an already inflated gallery view: looks up its title, image, previous and next buttons,
 * counter and caption compose view under the given root and keeps that root.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * Views of layout/view_detail_image_gallery.xml (a merge layout: [root] is the view it was
 * inflated into).
 */
class ViewDetailImageGalleryBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val galleryImage: ImageView,
    val previousButton: ImageButton,
    val nextButton: ImageButton,
    val counterText: TextView,
    val captionComposeView: ComposeView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates nothing: root must already hold the layout's views, each found by id beneath
         * it.
         */
        fun bind(root: View) = ViewDetailImageGalleryBinding(
            root,
            root.findViewById(R.id.title_text),
            root.findViewById(R.id.gallery_image),
            root.findViewById(R.id.previous_button),
            root.findViewById(R.id.next_button),
            root.findViewById(R.id.counter_text),
            root.findViewById(R.id.caption_compose_view)
        )
    }
}
