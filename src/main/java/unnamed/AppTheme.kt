package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app theme: `AppTheme { ... }` wraps content in it, and its members read the app's colours,
 * type styles, spacings and dimensions of the current theme.
 */
object AppTheme {
    /**
     * Lets callers write AppTheme { ... } like a composable function; the content is passed on to
     * ComposeTitleBlock.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = ComposeTitleBlock(content)

    val colors: AppColors
        @Composable get() = MaterialTheme.colors

    val typography: AppTypography
        @Composable get() = MaterialTheme.appTypography

    val spacing: AppSpacing
        get() = MaterialTheme.spacing

    /**
     * padding and spacing return the same AppSpacing object.
     */
    val padding: AppSpacing
        get() = MaterialTheme.spacing

    val dimensions: Dimensions
        get() = MaterialTheme.dimensions
}
