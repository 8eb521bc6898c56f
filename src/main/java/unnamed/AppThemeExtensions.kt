package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's named colours, type styles and spacings, read from the current [MaterialTheme].
 */
class AppColors(val background: Color)

class AppTypography(val body: TextStyle)

class AppSpacing(val medium: Dp = 8.dp, val large: Dp = 16.dp)

val MaterialTheme.appColors: AppColors
    @Composable @ReadOnlyComposable
    get() = AppColors(background = colorScheme.background)

val MaterialTheme.appTypography: AppTypography
    @Composable @ReadOnlyComposable
    get() = AppTypography(body = typography.bodyLarge)

val MaterialTheme.spacing: AppSpacing
    get() = AppSpacing()
