package de.jaltetor.one.util.extensions

import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * A dimension resource in dp (density-independent), e.g. 18sp at density 3 gives 18.
 */
fun Resources.getDimensionDp(@DimenRes id: Int): Int = (getDimension(id) / displayMetrics.density).toInt()

/**
 * Letter spacing given in sp, converted to the em units TextView uses at its current text size.
 */
fun TextView.setLetterSpacingSp(spacingSp: Float) {
    letterSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spacingSp, resources.displayMetrics) / textSize
}
