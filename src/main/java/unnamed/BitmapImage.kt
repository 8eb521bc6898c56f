/*
 * Wraps an Android Bitmap as a RenderableImage and draws it at the canvas origin with no paint.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas

internal data class BitmapImage(
    val bitmap: Bitmap,
    override val shareable: Boolean,
) : RenderableImage {

    /**
     * Size is the bitmap's byte count, not its pixel area.
     */
    override val size: Long get() = bitmap.byteSize
    override val width: Int get() = bitmap.width
    override val height: Int get() = bitmap.height

    override fun draw(canvas: Canvas) = canvas.drawBitmap(bitmap, 0f, 0f, null)
}
