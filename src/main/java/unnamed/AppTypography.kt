/*
 * Builds the app's fixed set of Compose text styles from a color palette, then exposes role names
 * for the screens that point at those styles. Each style takes its color from the palette once, at
 * construction, and pairs it with a size, weight, line height and one of the FontFamilies
 * families. Most styles take the palette's primary or secondary color, and only numeric uses
 * accent. The role properties at the end hold no styles of their own. Each one reads a base style
 * declared earlier, so the base styles must be initialized first.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The palette is read only while the properties initialize, and a TextStyle keeps the color value
 * it was given. Showing new colors therefore needs a new AppTypography, not a changed palette.
 * Typefaces come from FontFamilies rather than from the constructor, so passing a different
 * palette cannot change them.
 */
class AppTypography(colors: ColorPalette) {
    // 24 semi bold heading
    val titleLarge: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 32 bold heading
    val displayMedium: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamilies.heading,
        letterSpacing = 0.sp,
        lineHeight = 38.sp
    )

    // 20 bold heading
    val headlineMedium: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamilies.heading,
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 24 small section heading
    val labelLarge: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.heading,
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 20 semi bold sub-heading
    val titleMedium: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 26.sp
    )

    // 24 body text
    val bodyHuge = TextStyle(
        color = colors.primary,
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 24 semi bold heading
    val headlineLight: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 30.sp
    )

    // 14 body text
    val labelMedium: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    )

    // 14 spaced label
    val labelLargeSpaced: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 1.sp,
        lineHeight = 22.sp
    )

    // main body text 16
    val displayLarge = TextStyle(
        color = colors.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 16 spaced label
    val bodyLargeSpaced: TextStyle = TextStyle(
        color = colors.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 1.sp,
        lineHeight = 24.sp
    )

    // 16 subheading semi bold
    val subtitle: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 18 semi bold heading
    val cardTitle: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 16 body text
    val bodyMedium: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 18 body text
    val bodyMediumLarge: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 18 semi bold subheading
    val subtitleLarge = TextStyle(
        color = colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 18 italic body
    val italicBody: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        fontStyle = FontStyle.Italic,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 12 small body text
    val bodySmall = TextStyle(
        color = colors.secondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )

    // 12 semi bold small text
    private val labelSmall: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )

    // 14 small caption text
    val captionMedium = TextStyle(
        color = colors.secondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 14 semi bold caption text
    private val captionBold: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 16 compact body text
    val bodyDense: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    )

    // 14 helper text
    val caption: TextStyle = TextStyle(
        color = colors.secondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 22 key number
    val numeric: TextStyle = TextStyle(
        color = colors.accent,
        fontSize = 22.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamilies.display,
        lineHeight = 28.sp
    )

    // 36 display text
    val displayLargeAlt = TextStyle(
            color = colors.primary,
            fontSize = 36.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamilies.display,
            letterSpacing = 0.sp,
            lineHeight = 40.sp
    )

    // The roles the screens name, each one of the styles above
    val body: TextStyle = bodyMedium
    /**
     * Properties initialize in declaration order, so each alias must stay below the style it
     * names. For example, body and bodyM both resolve to 16sp normal secondary text on a 24sp
     * line.
     */
    val bodyM: TextStyle = bodyMedium
    /**
     * bodyMBold is 16sp semi bold secondary text, the bold counterpart of bodyM at the same size
     * and line height.
     */
    val bodyMBold: TextStyle = subtitle
    /**
     * bodyC points at captionMedium, 14sp on a 20sp line. The caption style above has the same
     * values but is a separate object, so editing caption does not change bodyC.
     */
    val bodyC: TextStyle = captionMedium
    val bodyStyle: TextStyle = bodyMedium
    val teaserText: TextStyle = bodyMedium
    /**
     * article uses 18sp secondary text on a 28sp line, a line-height ratio of about 1.56, looser
     * than input's.
     */
    val article: TextStyle = bodyMediumLarge
    /**
     * input is 16sp on a 22sp line, a ratio of 1.375, tighter than the 24sp line that body uses at
     * the same size.
     */
    val input: TextStyle = bodyDense
    /**
     * headline and headline4 resolve to 18sp semi bold secondary text on a 28sp line. cardTitle,
     * behind title and teaser, has the same values, so these four roles render alike while
     * depending on two separate objects.
     */
    val headline: TextStyle = subtitleLarge
    val headline4: TextStyle = subtitleLarge
    val title: TextStyle = cardTitle
    val teaser: TextStyle = cardTitle
    /**
     * sectionTitle, listTitle and subtitle1 share one object with bodyMBold, so restyling subtitle
     * changes all four roles at once.
     */
    val sectionTitle: TextStyle = subtitle
    val listTitle: TextStyle = subtitle
    val subtitle1: TextStyle = subtitle
    /**
     * captionBold is private, so subtitle2 and button are the only way callers reach its 14sp semi
     * bold style.
     */
    val subtitle2: TextStyle = captionBold
    val button: TextStyle = captionBold
    /**
     * Unlike button, textButton uses the normal-weight captionMedium at the same 14sp size and
     * 20sp line.
     */
    val textButton: TextStyle = captionMedium
    val bannerTextStyle: TextStyle = captionMedium
    /**
     * label resolves to labelMedium, 14sp secondary text on a 22sp line. That is the same size as
     * the caption roles but 2sp taller per line.
     */
    val label: TextStyle = labelMedium
}
