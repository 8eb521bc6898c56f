/*
 * Converts sizes between pixels, dp and sp using the system-wide display metrics from
 * Resources.getSystem() rather than any context's resources. Mixed conversions chain through
 * pixels; for example, TextUnit.toDp goes sp to px to dp.
 */
package com.prirador.shared.utils.extensions.compose

import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun Number.dpToPx(): Float {
    val metrics = Resources.getSystem().displayMetrics

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        metrics
    )
}

/**
 * The size round-trips through pixels. At density 2 and font scale 1, 10.sp becomes 20 px, adding
 * 4 gives 24 px, and that converts back to 12.sp.
 */
fun TextUnit.plusPx(pxSize: Int): TextUnit {
    return (toPx() + pxSize).pxToSp()
}

fun Number.pxToDp(): Dp {
    val density = Resources.getSystem().displayMetrics.density
    return (toFloat() / density).dp
}

fun Number.pxToSp(): TextUnit {
    val displayMetrics = Resources.getSystem().displayMetrics
    // From API 34, deriveDimension applies the metrics' font scaling curve. Older versions divide
    // linearly by scaledDensity.
    val fontScale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), displayMetrics)
    } else {
        toFloat() / displayMetrics.scaledDensity
    }
    return fontScale.sp
}

fun TextUnit.toDp(): Dp = toPx().pxToDp()

fun TextUnit.toPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value,
        Resources.getSystem().displayMetrics
    )
}

fun Dp.toPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        Resources.getSystem().displayMetrics
    )
}

/**
 * Pixels act as the common unit here. At font scale 1, the numeric value comes back unchanged.
 */
fun Dp.toSp(): TextUnit {
    val displayMetrics = Resources.getSystem().displayMetrics
    val scaledPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        displayMetrics
    )
    val fontScale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, scaledPx, displayMetrics)
    } else {
        scaledPx / displayMetrics.scaledDensity
    }
    return fontScale.sp
}
