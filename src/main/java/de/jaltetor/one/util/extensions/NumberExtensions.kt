/*
 * Converts between dp, sp and raw pixels, always using the whole system's display metrics rather
 * than those of any given context. Mixed conversions such as toDp and plusPx go through pixels: sp
 * goes to px by TypedValue, which applies the font scale, and comes back by dividing by density.
 */
package de.jaltetor.one.util.extensions

import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compat.FontScaleHelper

/**
 * Expects DensityPixel ([dp]) -> converts it to RawPixel ([px])
 */
fun Number.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
}

fun TextUnit.plusPx(pxSize: Int): TextUnit {
    // Example with density and scaledDensity both 2: 14.sp becomes 28 px, plus 4 gives 32, and 32
    // / 2 gives 16.sp.
    return (this.toPx() + pxSize).pxToSp()
}

/**
 * The float is cut to whole pixels before dividing, so 3.9f at density 2 gives 1.5.dp.
 */
fun Number.pxToDp(): Dp =
    (this.toInt() / Resources.getSystem().displayMetrics.density).dp

fun Number.pxToSp(): TextUnit =
    (this.toInt() / Resources.getSystem().displayMetrics.density).sp

fun TextUnit.toDp(): Dp =
    this.toPx().pxToDp()

/**
 * Converts TextUnit ([sp]) -> RawPixel ([px])
 */
fun TextUnit.toPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.value,
        Resources.getSystem().displayMetrics
    )
}

fun Dp.toSp(): TextUnit {

    val dm = Resources.getSystem().displayMetrics
    // Example: 16 dp at density 2 gives 32 px; the branch below turns that back into sp by the
    // font scale.
    val pxSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.value,
        dm
    )

    val sp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // this works on API 34+
        FontScaleHelper.nonLinearPxToSp(pxSize, dm)
    } else {
        // linear fallback below API 34
        pxSize / dm.scaledDensity
    }

    return sp.sp
}
