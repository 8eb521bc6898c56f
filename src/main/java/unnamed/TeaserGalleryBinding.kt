/*
 * Inflates the gallery merge layout into a given parent and looks up its divider and compose view
 * there, keeping that parent as the root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * Views of layout/teaser_gallery.xml (a merge layout: the root is the view it was inflated into).
 */
class TeaserGalleryBinding private constructor(
    private val rootView: ViewGroup,
    val divider: View,
    val composeView: ComposeView
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TeaserGalleryBinding {
            // Attaches the merged children to parent; calling this twice on one parent adds a
            // second set.
            inflater.inflate(R.layout.teaser_gallery, parent)
            return TeaserGalleryBinding(parent, parent.findViewById(R.id.divider), parent.findViewById(R.id.composeView))
        }
    }
}
