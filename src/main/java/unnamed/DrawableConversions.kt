package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** Returns the [Drawable] version of this [Painter]. */
fun Painter.toDrawable(resources: Resources): Drawable {
    // A DrawablePainter hands back its wrapped drawable itself rather than a copy, so changes to
    // it affect both.
    return when {
        this is DrawablePainter -> drawable
        this is BitmapImage -> BitmapDrawable(resources, bitmap)
        else -> PainterDrawable(this)
    }
}

/** Returns the [Painter] version of this [Bitmap]. */
fun Bitmap.bitmapToPainter(
    shareable: Boolean = true
): BitmapImage = BitmapImage(this, shareable)

/** Returns the [Painter] version of this [Drawable]. */
fun Drawable.drawableToPainter(): Painter {
    // Bitmap drawables become shareable BitmapImage instances; all other drawables are wrapped
    // with the flag set to false.
    return when (this) {
        is BitmapDrawable -> bitmap.bitmapToPainter()
        else -> DrawablePainter(this, false)
    }
}

/** Returns the [Bitmap] version of this [Painter]. */
fun Painter.toBitmap(
    width: Int = this.width,
    height: Int = this.height
): Bitmap {
    // A BitmapImage keeps its own bitmap config; everything else, including a bitmap with a null
    // config, uses ARGB_8888.
    val config = (this as? BitmapImage)?.bitmap?.config ?: Bitmap.Config.ARGB_8888
    return drawToBitmap(width, height, config)
}


/** Returns a [Bitmap] with this [Painter] drawn to it. */
fun Painter.drawToBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    // Reuse the existing bitmap when it already has the requested size and config.
    if (this is BitmapImage &&
        bitmap.width == width &&
        bitmap.height == height &&
        bitmap.config == config
    ) {
        // The painter's own bitmap is returned, not a copy, so callers must not recycle or change
        // it.
        return bitmap
    }

    val bitmap = Bitmap.createBitmap(width, height, config)
    draw(Canvas(bitmap))
    return bitmap
}
