/*
 * Wraps the current theme's typography and colour scheme in small token classes and adds fixed
 * spacing values, giving settings screens named accessors.
 */
package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Named looks of the settings screens, read from the current [MaterialTheme].
 */
object ThemeTokens {
    @Composable
    fun typography(theme: MaterialTheme) = TypographyTokens(theme.typography)

    @Composable
    fun colors(theme: MaterialTheme) = ColorTokens(theme.colorScheme)

    @Composable
    fun dimens(theme: MaterialTheme) = DimenTokens

    class TypographyTokens(private val typography: Typography) {
        /**
         * Item titles use the theme's titleMedium style.
         */
        fun itemTitle() = typography.titleMedium
    }

    class ColorTokens(private val scheme: ColorScheme) {
        fun background() = scheme.background
    }

    /**
     * Fixed dp values, the same under every theme: 16 horizontally, 8 between sections.
     */
    object DimenTokens {
        fun screenHorizontalPadding() = 16.dp
        fun sectionVerticalPadding() = 8.dp
    }
}
