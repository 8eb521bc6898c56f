/*
 * Draws a plain colored bar for a loading placeholder. The height is always applied. A width is
 * added only when given; otherwise the caller's modifier or the parent's constraints decide it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A loading skeleton's bar: [height] high, [width] wide (the modifier's width when null).
 */
@Composable
fun SkeletonBox(
    color: Color,
    modifier: Modifier = Modifier,
    height: Dp,
    width: Dp? = null,
) {
    Box(
        modifier
            .height(height)
            .then(if (width != null) Modifier.width(width) else Modifier)
            .background(color)
    )
}
