/*
 * Declares twenty base colours that every palette object must supply and derives the remaining
 * names from them through getters, so a palette overrides only the base set. The factory function
 * picks the day or night object from a flag. isDark is computed from the background's luminance
 * rather than stored, so it always agrees with whatever background a palette supplies.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * The app's named colours. [AppColorPalette] holds the day values, [NightColorPalette] the night
 * values; `MaterialTheme.colors` picks one from the current scheme.
 */
interface ColorPalette {
    val darkText: Color
    val surface: Color
    val highlight: Color
    val card: Color
    val divider: Color
    val separator: Color
    val onBackground: Color
    val notice: Color
    val link: Color
    val overlay: Color
    val accent: Color
    val onSurface: Color
    val icon: Color
    val primary: Color
    val disabled: Color
    val onPrimary: Color
    val mediumText: Color
    val negative: Color
    val background: Color
    val onCard: Color

    /** True for the palette with dark text on a light background. */
    val isDark: Boolean get() = background.luminance() >= 0.5f
    /**
     * The getters from here on are aliases that each return a base colour. For example, text,
     * textColor, textPrimary and primaryText all follow onBackground and change together when it
     * changes. Overriding one of them in a palette object would make it differ from its siblings.
     */
    val primaryDisabled: Color get() = disabled
    val secondary: Color get() = darkText
    val onSecondary: Color get() = onPrimary
    val outline: Color get() = onSurface
    val outlineDisabled: Color get() = disabled
    val focusBorder: Color get() = link
    val text: Color get() = onBackground
    val textColor: Color get() = onBackground
    val textPrimary: Color get() = onBackground
    val bodyText: Color get() = darkText
    val primaryText: Color get() = onBackground
    val secondaryText: Color get() = mediumText
    val backgroundColor: Color get() = background
    val placeholder: Color get() = separator
    val teaserColor: Color get() = card
    val dialogBackground: Color get() = surface

    companion object {
        /**
         * Default is the day palette object, the same one the factory returns for true.
         */
        val Default: ColorPalette = AppColorPalette
    }
}

/**
 * AppColors is only another name for the same interface, not a separate type, so either name
 * accepts the same objects.
 */
typealias AppColors = ColorPalette

/** The palette for [isDark] (dark text on light ground): the day palette, else the night one. */
fun ColorPalette(isDark: Boolean): ColorPalette = if (isDark) AppColorPalette else NightColorPalette

/**
 * Night values use a near-black background and surfaces with white foreground colours. The
 * background 0xFF121212 has a luminance far below 0.5, so isDark is false here, which matches the
 * factory returning this object for false.
 */
object NightColorPalette : ColorPalette {
    override val darkText = Color(0xFF_EAEAEA)
    override val surface = Color(0xFF_1E1E1E)
    override val highlight = Color(0xFF_1F3326)
    override val card = Color(0xFF_1E1E1E)
    /**
     * Divider and overlay use alpha 0x33, about a fifth of full opacity, so they lighten whatever
     * lies beneath rather than painting a fixed grey.
     */
    override val divider = Color(0x33_FFFFFF)
    override val separator = Color(0xFF_2A2A2A)
    override val onBackground = Color(0xFF_FFFFFF)
    override val notice = Color(0xFF_3A3320)
    override val link = Color(0xFF_4FB8E6)
    override val overlay = Color(0x33_FFFFFF)
    override val accent = Color(0xFF_E30613)
    override val onSurface = Color(0xFF_FFFFFF)
    override val icon = Color(0xFF_FFFFFF)
    override val primary = Color(0xFF_E30613)
    override val disabled = Color(0xFF_555555)
    override val onPrimary = Color(0xFF_FFFFFF)
    override val mediumText = Color(0xFF_AAAAAA)
    override val negative = Color(0xFF_FF87A3)
    override val background = Color(0xFF_121212)
    override val onCard = Color(0xFF_FFFFFF)
}
