/*
 * Supplies the app's spacing scale and theme lookups as extension properties on MaterialTheme.
 * Spacing and dimensions come from single shared defaults, while colours and typography are read
 * in composition.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's named colours, type styles and spacings, read from the current [MaterialTheme].
 */
class AppSpacing(
    val extraSmall: Dp = 2.dp,
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val regular: Dp = 12.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 24.dp,
    val iconSpacing: Dp = 8.dp,
    val iconGap: Dp = 8.dp,
    val linkGap: Dp = 4.dp,
    val sectionGap: Dp = 24.dp,
    val contentPadding: Dp = 16.dp,
    val vertical: Dp = 8.dp,
    val horizontal: Dp = 16.dp,
    val defaultVertical: Dp = 8.dp,
    val defaultHorizontal: Dp = 16.dp,
    val spacingDefault: Dp = 16.dp,
    val layoutPaddingMd: Dp = 16.dp,
    val layoutPaddingXl: Dp = 24.dp,
    val dialogHorizontal: Dp = 16.dp,
    val dialogBottom: Dp = 16.dp,
    val buttonSpacing: Dp = 8.dp,
    val screen: Dp = 16.dp,
    val screenHorizontal: Dp = 16.dp,
    val screenVertical: Dp = 16.dp,
    val radioButtonHorizontal: Dp = 4.dp,
    val labelStart: Dp = 8.dp,
)

/**
 * There is one shared instance, so spacing and appSpacing return the very same object and its
 * values never change with the theme.
 */
private val DefaultSpacing = AppSpacing()
private val DefaultDimensions = Dimensions()

val MaterialTheme.appColors: AppColors
    @Composable
    get() = colors

val MaterialTheme.appTypography: AppTypography
    @Composable
    get() {
        val palette = colors
        // Keyed on the palette, so the typography is rebuilt only when the colour set changes, not
        // on every recomposition.
        return remember(palette) { AppTypography(palette) }
    }

val MaterialTheme.spacing: AppSpacing
    get() = DefaultSpacing

val MaterialTheme.appSpacing: AppSpacing
    get() = DefaultSpacing

/**
 * The same object as appTypography under another name.
 */
val MaterialTheme.textStyles: AppTypography
    @Composable
    get() = appTypography

/**
 * Dimensions with their defaults, shared in the same way as the spacing.
 */
val MaterialTheme.dimensions: Dimensions
    get() = DefaultDimensions

/** The size of the space before an inline icon ([textWithIcon]). */
val Typography.inlineIconStyle: TextStyle
    get() = labelSmall
