package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Composition local for the app colors.
 */
val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { defaultAppColors() }

/**
 * Returns the default set of app colors.
 */
private fun defaultAppColors(): AppColors = AppColors.Default
