/*
 * Declares the text styles a theme supplies: display, headline, title, body and label roles, each
 * in large, medium and small sizes.
 */
package unnamed

import androidx.compose.ui.text.TextStyle

interface Typography {
    val displayLarge: TextStyle
    val displayMedium: TextStyle
    val displaySmall: TextStyle

    val headlineLarge: TextStyle
    val headlineMedium: TextStyle
    val headlineSmall: TextStyle

    val titleLarge: TextStyle
    val titleMedium: TextStyle
    val titleSmall: TextStyle

    val bodyLarge: TextStyle
    val bodyMedium: TextStyle
    val bodySmall: TextStyle

    val labelLarge: TextStyle
    val labelMedium: TextStyle
    val labelSmall: TextStyle

    /**
     * Emphasized variants exist only for some roles and sizes, e.g. none for display styles or
     * labelSmall.
     */
    val headlineLargeEmphasized: TextStyle

    val titleLargeEmphasized: TextStyle

    val bodyLargeEmphasized: TextStyle

    val labelLargeEmphasized: TextStyle

    val titleMediumEmphasized: TextStyle

    val labelMediumEmphasized: TextStyle

    val bodyMediumEmphasized: TextStyle

    val titleSmallEmphasized: TextStyle

}
