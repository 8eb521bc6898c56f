package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class AppTypography(colors: ColorPalette) : Typography {
    // 24 semi bold heading
    override val titleLarge: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 32 bold heading
    override val displayMedium: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamilies.heading(),
        letterSpacing = 0.sp,
        lineHeight = 38.sp
    )

    // 20 bold heading
    override val headlineMedium: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamilies.heading(),
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 24 small section heading
    override val labelLarge: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.heading(),
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 20 semi bold sub-heading
    override val titleMedium: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 26.sp
    )

    // 24 body text
    override val bodyHuge = TextStyle(
        color = colors.primary(),
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    )

    // 24 semi bold heading
    override val headlineLight: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 30.sp
    )

    // 14 body text
    override val labelMedium: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    )

    // 14 spaced label
    override val labelLargeSpaced: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 1.sp,
        lineHeight = 22.sp
    )

    // main body text 16
    override val displayLarge = TextStyle(
        color = colors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 16 spaced label
    override val bodyLargeSpaced: TextStyle = TextStyle(
        color = colors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 1.sp,
        lineHeight = 24.sp
    )

    // 16 subheading semi bold
    override val subtitle: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 18 semi bold heading
    override val cardTitle: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 16 body text
    override val bodyMedium: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

    // 18 body text
    override val bodyMediumLarge: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 18 semi bold subheading
    override val subtitleLarge = TextStyle(
        color = colors.secondary(),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 18 italic body
    override val italicBody: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        fontStyle = FontStyle.Italic,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    // 12 small body text
    override val bodySmall = TextStyle(
        color = colors.secondary(),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )

    // 12 semi bold small text
    private val labelSmall: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )

    // 14 small caption text
    override val captionMedium = TextStyle(
        color = colors.secondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 14 semi bold caption text
    private val captionBold: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 16 compact body text
    override val bodyDense: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    )

    // 14 helper text
    override val caption: TextStyle = TextStyle(
        color = colors.secondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamilies.body(),
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // 22 key number
    override val numeric: TextStyle = TextStyle(
        color = colors.accent(),
        fontSize = 22.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamilies.display(),
        lineHeight = 28.sp
    )

    // 36 display text
    override val displayLargeAlt = TextStyle(
            color = colors.primary(),
            fontSize = 36.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamilies.display(),
            letterSpacing = 0.sp,
            lineHeight = 40.sp
    )
}
