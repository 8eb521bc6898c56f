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
 * A skeleton block in [color] that stands where content is still loading; without [width] it
 * takes the width the modifier gives it.
 */
@Composable
fun LoadingBox(color: Color, modifier: Modifier = Modifier, height: Dp, width: Dp? = null) {
    // modifier comes first, so a size it sets takes precedence over width and height.
    Box(modifier.then(if (width != null) Modifier.width(width) else Modifier).height(height).background(color))
}
