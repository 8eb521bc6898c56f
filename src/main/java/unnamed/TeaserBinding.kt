/*
 * Inflates the teaser merge layout into the caller's parent and finds its title and content
 * container there; the parent also serves as the binding's root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R
import de.jaltetor.one.ui._common.WiWoComposeView

/**
 * Views of layout/teaser.xml (a merge layout: [root] is the view it was inflated into).
 */
class TeaserBinding private constructor(
    private val rootView: ViewGroup,
    val teaserTitle: WiWoComposeView,
    val linearLayoutContentContainer: LinearLayout
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TeaserBinding {
            // A merge layout must be attached, so this adds its views to parent directly.
            inflater.inflate(R.layout.teaser, parent)
            return TeaserBinding(parent, parent.findViewById(R.id.teaserTitle), parent.findViewById(R.id.linearLayoutContentContainer))
        }
    }
}
