/*
 * Draws a one-dp divider with Material 3's horizontal or vertical divider, chosen by the
 * orientation enum. Its colour comes from the app palette unless the caller passes one.
 */
package unnamed

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

enum class DividerOrientation { HORIZONTAL, VERTICAL }

/**
 * A one-dp line in the palette's divider colour, across by default.
 */
@Composable
fun ComposeDivider(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.divider,
    orientation: DividerOrientation = DividerOrientation.HORIZONTAL,
) {
    // Both branches pass the same thickness and colour, so only the direction differs. A new enum
    // value needs a branch here, because a non-exhaustive when over an enum no longer compiles.
    when (orientation) {
        DividerOrientation.HORIZONTAL -> HorizontalDivider(modifier, thickness = 1.dp, color = backgroundColor)
        DividerOrientation.VERTICAL -> VerticalDivider(modifier, thickness = 1.dp, color = backgroundColor)
    }
}
