/*
 * Holds the app's one color scheme as a singleton that implements ColorPalette. A private set of
 * ARGB constants is declared first, and the overrides at the bottom then map some of them onto the
 * palette's roles, such as text, surfaces, dividers, brand and state colors. Code that reads a
 * role gets whichever constant is assigned to it, so changing an assignment recolors every use of
 * that role.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object AppColorPalette : ColorPalette {

    /**
     * Color(Long) reads the literal as 0xAARRGGBB. The top byte is alpha, so 0xFF is fully opaque,
     * while 0x4D, 0x33 and 0x1A give translucent tints of the same RGB value.
     */
    private val primaryRed = Color(0xFF_E30613)
    private val backgroundWhite = Color(0xFF_FFFFFF)
    private val lightGrayBackground = Color(0xFF_F5F5F5)
    private val scrimBlack = Color(0x4D_000000)
    private val nearBlack = Color(0xFF_151515)
    /**
     * This has the same value as primaryRed and brandRed, so primary and accent render as the same
     * red.
     */
    private val accentRed = Color(0xFF_E30613)
    private val darkRed = Color(0xFF_BD000D)
    private val onPrimaryWhite = Color(0xFF_FFFFFF)
    private val onAccentWhite = Color(0xFF_FFFFFF)
    private val separatorGray = Color(0xFF_EAEAEA)
    private val charcoal = Color(0xFF_2A2A2A)
    private val blueTint = Color(0xFF_EFF4FB)
    private val greenTint = Color(0xFF_F2FBF5)
    private val beigeTint = Color(0xFF_FAF5EB)
    private val redTint = Color(0xFF_FDF0F1)
    private val yellowTint = Color(0xFF_FFF9E8)
    private val brandRed = Color(0xFF_E30613)
    private val black = Color(0xFF_000000)
    private val cardWhite = Color(0xFF_FFFFFF)
    private val surfaceWhite = Color(0xFF_FFFFFF)
    private val darkGray = Color(0xFF_2A2A2A)
    private val borderGray = Color(0xFF_D5D5D5)
    private val dividerGray = Color(0xFF_D5D5D5)
    private val mediumGray = Color(0xFF_555555)
    private val silver = Color(0xFF_AAAAAA)
    private val disabledGray = Color(0xFF_AAAAAA)
    private val green = Color(0xFF_007A12)
    private val lightGreen = Color(0xFF_85FFA1)
    private val negativeRed = Color(0xFF_D50031)
    private val lightRed = Color(0xFF_FF87A3)
    private val iconBlack = Color(0xFF_000000)
    private val dividerBlack = Color(0x33_000000)
    /**
     * An alpha of 0x80 is 128 of 255, which is roughly half opacity.
     */
    private val halfBlack = Color(0x80_000000)
    private val positiveGreen = Color(0xFF_007A12)
    private val alertRed = Color(0xFF_D50031)
    private val cardTextBlack = Color(0xFF_000000)
    private val contentWhite = Color(0xFF_FFFFFF)
    private val faintBlack = Color(0x1A_000000)
    private val faintWhite = Color(0x1A_FFFFFF)
    private val overlayBlack = Color(0x33_000000)
    private val surfaceTextBlack = Color(0xFF_000000)
    private val gainGreen = Color(0xFF_007A12)
    private val lossRed = Color(0xFF_D50031)
    private val linkBlue = Color(0xFF_008FCC)
    private val purple = Color(0xFF_BA00BD)
    private val indigo = Color(0xFF_3F00BD)

    /**
     * Each override binds one role to a single private constant. Several roles share the same
     * value (card, surface and background are all opaque white), so to change one role alone,
     * reassign it rather than editing a shared constant.
     */
    override val darkText = darkGray
    override val surface = surfaceWhite
    override val highlight = greenTint
    override val card = cardWhite
    /**
     * divider is black at alpha 0x33, about 20 percent, so it blends with whatever lies beneath
     * it. separator, by contrast, is an opaque light gray.
     */
    override val divider = dividerBlack
    override val separator = separatorGray
    override val onBackground = black
    override val notice = yellowTint
    override val link = linkBlue
    /**
     * overlay uses the same translucent black as divider, so it tints the content under it without
     * hiding it.
     */
    override val overlay = overlayBlack
    override val accent = accentRed
    override val onSurface = surfaceTextBlack
    override val icon = iconBlack
    override val primary = primaryRed
    override val disabled = disabledGray
    override val onPrimary = onPrimaryWhite
    override val mediumText = mediumGray
    override val negative = negativeRed
    override val background = backgroundWhite
    override val onCard = cardTextBlack
}
