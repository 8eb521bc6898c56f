/*
 * Image target backed by an ImageView: its drawable property reads and writes the view's drawable.
 * Two targets are equal exactly when they wrap equal views, and hashCode follows the view to
 * match.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(override val view: ImageView) : GenericViewTarget<ImageView>() {
    override var drawable: Drawable?
        get() = view.drawable
        set(value) = view.setImageDrawable(value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && view == other.view
    }

    override fun hashCode(): Int = view.hashCode()

    override fun toString(): String = "ImageViewTarget(view=$view)"
}
