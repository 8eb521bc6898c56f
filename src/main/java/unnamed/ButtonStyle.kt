package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The looks of [HMGButton]. */
enum class ButtonStyle { FILLED, OUTLINED, TEXT, UNDERLINE, BRAND }

/** At least the minimum height, or exactly the fixed height. */
sealed class ButtonSize {
    data object MinHeight : ButtonSize()
    data object FixedHeight : ButtonSize()
}

/**
 * Wrap to the content, or take the full available width.
 */
sealed class ButtonWidth {
    data object WrapWidth : ButtonWidth()
    data object FillWidth : ButtonWidth()
}

/** Where the icon sits next to the label; CENTER with no label makes an icon-only button. */
enum class IconPosition { LEFT, RIGHT, CENTER }

/**
 * min is 48 dp with 16/12 dp padding, and fixed is 40 dp with 16/8 dp padding. 48 dp is the usual
 * minimum touch target.
 */
internal object ButtonDimens {
    val minSize = 48.dp
    val minHorizontalPadding = 16.dp
    val minVerticalPadding = 12.dp
    val fixedSize = 40.dp
    val fixedHorizontalPadding = 16.dp
    val fixedVerticalPadding = 8.dp
}

/** The colours a button draws with for its current enabled state. */
internal data class ResolvedButtonColors(val container: Color, val content: Color, val border: Color?)

/** The looks of [StyledButton]. */
enum class ButtonStyle2 { FILLED, OUTLINED, TEXT }
