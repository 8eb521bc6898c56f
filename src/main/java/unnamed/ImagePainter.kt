/*
 * Compose Painter for a RasterImage. It reports the image's dimensions as its intrinsic size and
 * scales the canvas so that the image's own draw call fills the destination area.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * A [Painter] that draws [RasterImage].
 */
class ImagePainter constructor(private val image: RasterImage) : Painter() {
    /**
     * A non-positive dimension is reported as NaN rather than zero.
     */
    override val intrinsicSize: Size
        get() = Size(
            width = if (image.width > 0) image.width.toFloat() else Float.NaN,
            height = if (image.height > 0) image.height.toFloat() else Float.NaN,
        )

    override fun DrawScope.onDraw() {
        // Example: a 100x50 image in a 200x200 area gives scaleX 2 and scaleY 4, so it stretches
        // unevenly. A zero dimension keeps a scale of 1.
        val scaleX = if (image.width > 0) size.width / image.width else 1f
        val scaleY = if (image.height > 0) size.height / image.height else 1f

        val pivot = Offset.Zero
        val size = drawContext.size
        // The finally block undoes the scale and restores the size even if image.draw throws.
        drawContext.canvas.save()
        try {
            drawContext.transform.scale(scaleX, scaleY, pivot)
            image.draw(CanvasAdapter.wrap(drawContext.canvas))
        } finally {
            drawContext.canvas.restore()
            drawContext.size = size
        }
    }
}
