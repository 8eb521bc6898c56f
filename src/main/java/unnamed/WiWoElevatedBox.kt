/*
 * Draws content in a Box with an unclipped rectangular shadow. Padding is applied to the caller's
 * modifier before the shadow, so the shadow covers only the inner area. The padding strip is left
 * for the shadow to spread into.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

@Composable
fun WiWoElevatedBox(
    modifier: Modifier = Modifier,
    elevation: Dp = MaterialTheme.dimensions.elevation,
    direction: ElevationDirection = ElevationDirection.BOTTOM,
    content: @Composable () -> Unit
) {
    // Leaves room for the shadow on the side it is cast to
    val duplicateElevation = 2f * elevation
    // For example, an elevation of 4.dp with BOTTOM gives 8.dp of bottom padding and none at the
    // top.
    val boxModifier = when (direction) {
        ElevationDirection.TOP -> modifier.padding(top = duplicateElevation)
        ElevationDirection.BOTTOM -> modifier.padding(bottom = duplicateElevation)
    }

    Box(
        modifier = boxModifier
            .shadow(elevation, shape = RectangleShape, clip = false),
        propagateMinConstraints = false,
        contentAlignment = Alignment.TopStart,
        content = {
            content()
        }
    )
}
