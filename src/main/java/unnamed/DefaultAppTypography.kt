/*
 * Defines the app's fixed set of text styles for the Typography interface, each built from a
 * FontFamilies font, a size, weight, line height, tracking and a color from the given
 * ColorPalette. The palette is a plain constructor parameter read only while the property
 * initializers run, so every style captures the colors current at construction, and a palette
 * change needs a new instance. Sizes do not follow the role names: bodySmall at 32sp is the
 * largest style and bodyLarge at 12sp is one of the smallest, so pick a style by its values rather
 * than its name.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Private, so instances can only be created inside this file; colors feeds the initializers below
 * and is not kept as a field.
 */
private class DefaultAppTypography(
    colors: ColorPalette,
) : Typography {
    /**
     * Line height is 1.5 times the size here (16sp to 24sp), the same ratio headlineLarge uses;
     * changing fontSize without lineHeight alters that spacing.
     */
    public override val displayLarge:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
    )

    /**
     * The only italic style in the set, using the heading family at 20sp with 30sp leading.
     */
    public override val displayMedium:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        fontStyle = FontStyle.Italic,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
    )

    public override val displaySmall:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 22.sp,
        letterSpacing = 0.sp,
    )

    public override val headlineLarge:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        color = colors.bodyText,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
    )

    public override val headlineMedium:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        color = colors.primaryText,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
    )

    /**
     * Same size, weight, leading and color as bodyLargeEmphasized, but each builds its own
     * TextStyle, so editing one leaves the other unchanged.
     */
    public override val headlineSmall:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        color = colors.primaryText,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
    )

    public override val titleLarge:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        color = colors.bodyText,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
    )

    /**
     * The only style with unspecified letter spacing, so its tracking is left to whatever style it
     * is merged with or the default, unlike the explicit 0sp or 1sp elsewhere.
     */
    public override val titleMedium:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.display,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        color = colors.primaryText,
        lineHeight = 28.sp,
        letterSpacing = TextUnit.Unspecified,
    )

    public override val titleSmall:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        color = colors.primaryText,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
    )

    /**
     * 12sp with 18sp leading keeps the 1.5 ratio; it matches the private captionBold except for
     * weight.
     */
    public override val bodyLarge:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
    )

    public override val bodyMedium:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        color = colors.primaryText,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
    )

    /**
     * At 32sp with 38sp line height the ratio is about 1.19, tighter than the 1.5 of the smaller
     * styles, so wrapped lines sit close together.
     */
    public override val bodySmall:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        color = colors.primaryText,
        lineHeight = 38.sp,
        letterSpacing = 0.sp,
    )

    public override val labelLarge:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        color = colors.bodyText,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
    )

    public override val labelMedium:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
    )

    public override val labelSmall:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        color = colors.primaryText,
        lineHeight = 26.sp,
        letterSpacing = 0.sp,
    )

    /**
     * One of three styles with 1sp tracking, along with titleLargeEmphasized and
     * titleMediumEmphasized; at 14sp that adds about 7% of the size between characters.
     */
    public override val headlineLargeEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = colors.primaryText,
        lineHeight = 22.sp,
        letterSpacing = 1.sp,
    )

    public override val titleLargeEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = colors.primaryText,
        lineHeight = 24.sp,
        letterSpacing = 1.sp,
    )

    public override val bodyLargeEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        color = colors.primaryText,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
    )

    public override val labelLargeEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.heading,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
    )

    public override val titleMediumEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        color = colors.bodyText,
        lineHeight = 20.sp,
        letterSpacing = 1.sp,
    )

    /**
     * Uses the display family, as titleMedium does; these two are the only styles outside the body
     * and heading families.
     */
    public override val labelMediumEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.display,
        fontSize = 24.sp,
        fontWeight = FontWeight.Medium,
        color = colors.primaryText,
        lineHeight = 36.sp,
        letterSpacing = 0.sp,
    )

    public override val bodyMediumEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        color = colors.bodyText,
        lineHeight = 22.sp,
        letterSpacing = 0.sp,
    )

    /**
     * The only style colored with secondaryText; every other one uses bodyText or primaryText.
     */
    public override val titleSmallEmphasized:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = colors.secondaryText,
        lineHeight = 22.sp,
        letterSpacing = 0.sp,
    )

    private val captionBold:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = colors.bodyText,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
    )

    private val labelBold:
        TextStyle = TextStyle(
        fontFamily = FontFamilies.body,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        color = colors.bodyText,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
    )
}
