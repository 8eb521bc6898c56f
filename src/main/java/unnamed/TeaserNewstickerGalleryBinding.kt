package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * Views of layout/teaser_newsticker_gallery.xml (a merge layout: the root is the view it was inflated into).
 */
class TeaserNewstickerGalleryBinding private constructor(
    private val rootView: ViewGroup,
    val divider: View
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TeaserNewstickerGalleryBinding {
            // Inflating with a parent attaches the merged views to it. parent becomes the root
            // because a merge layout has no root view of its own.
            inflater.inflate(R.layout.teaser_newsticker_gallery, parent)
            return TeaserNewstickerGalleryBinding(parent, parent.findViewById(R.id.divider))
        }
    }
}
