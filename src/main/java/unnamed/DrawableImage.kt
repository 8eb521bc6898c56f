package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * An [i62] backed by a [Drawable].
 *
 * @param drawable The [Drawable] that is wrapped by this image.
 * @param shareable Whether this image may be shared.
 */
class DrawableImage(
    val drawable: Drawable,
    private val shareable: Boolean,
) : i62 {

    override val width get() = oo5.g(drawable)

    override val height get() = oo5.b(drawable)

    override val size: Long

        get() {

            // Assumes four bytes per pixel, so a 100 x 50 drawable gives 20,000.
            return d14.g(
                4L * oo5.g(drawable) * oo5.b(
                    drawable
                ), 0
            )
        }

    override fun a() = shareable

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    /**
     * Compares the drawable and the shareable flag, matching hashCode, so equal images hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawableImage) return false
        if (drawable != other.drawable) return false
        if (shareable != other.shareable) return false
        return true
    }

    override fun hashCode(): Int {
        val result = drawable.hashCode()
        return result * 31 + shareable.hashCode()
    }

    override fun toString(): String {
        return "DrawableImage(drawable=$drawable, shareable=$shareable)"
    }
}
