package de.jaltetor.one.util.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Shows [drawable] across the full width of the view, its height following the drawable's aspect.
 */
fun ImageView.setFullWidthKeepingAspectRatio(drawable: Drawable) {
    val width = if (width > 0) width else resources.displayMetrics.widthPixels
    if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
        layoutParams = layoutParams.apply { height = width * drawable.intrinsicHeight / drawable.intrinsicWidth }
    }
    scaleType = ImageView.ScaleType.FIT_XY
    setImageDrawable(drawable)
}
