/*
 * Maps the current Material theme to one of two fixed ColorPalette instances and exposes named
 * colors as extension getters on ColorPalette. Compose code reads MaterialTheme.colors, then a
 * getter such as primaryTextColor. Most getters branch on the palette's isDark flag, while the
 * private constants below supply the raw ARGB values.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Contains quick colors access: use `MaterialTheme.colors.primaryTextColor` in compose code */
val MaterialTheme.colors: ColorPalette
  @Composable get() = when {
    // Reads colorScheme from the current composition, so it is only usable from composable code. A
    // background below 0.5 luminance, such as the 0xFF121212 surface, selects LightPalette;
    // anything else selects DarkPalette.
    colorScheme.background.luminance() < 0.5f -> LightPalette
    else -> DarkPalette
  }

/**
 * This getter, success and authorImageBackground ignore isDark and return the same color for both
 * palettes.
 */
val ColorPalette.danger: Color get() = DangerRed
val ColorPalette.snackbarBackground: Color get() = if (isDark) Azure else Mist
val ColorPalette.snackbarText: Color get() = if (isDark) White else Black
val ColorPalette.success: Color get() = Green
val ColorPalette.background: Color get() = if (isDark) White else DarkSurface
val ColorPalette.backgroundArticleElement: Color get() = if (isDark) Mist else Azure
val ColorPalette.backgroundCardColor: Color get() = if (isDark) White else DarkSurface
val ColorPalette.backgroundPayWalledView: Color get() = if (isDark) White else PayWallOverlay
val ColorPalette.backgroundTeaserStageSpecial: Color get() = if (isDark) TeaserSpecial else TeaserStandard
val ColorPalette.dividerColor: Color get() = if (isDark) Mist else Azure
val ColorPalette.buttonBackgroundColor: Color get() = if (isDark) Ink else White
val ColorPalette.wiwoRed: Color get() = if (isDark) Pearl else WiwoRed
val ColorPalette.placeholderAnimationStart: Color get() = if (isDark) Ash else White
val ColorPalette.placeholderAnimationEnd: Color get() = if (isDark) Silver else Ash
val ColorPalette.authorImageBackground: Color get() = Pearl
val ColorPalette.primaryTextColor: Color get() = if (isDark) Ink else White
val ColorPalette.primaryTextColorInverse: Color get() = if (isDark) White else Ink

private val White = Color(0xFFFFFFFF)
private val Black = Color(0xFF000000)
private val DarkSurface = Color(0xFF121212)
private val Ink = Color(0xFF232222)
private val Silver = Color(0xFFEFEDED)
private val Mist = Color(0xFFF7F5F5)
private val Ash = Color(0xFFB5B0B0)
private val Azure = Color(0xFF3C3D3F)
private val WiwoRed = Color(0xFFFF0818)
private val Pearl = Color(0xFFE30613)
private val Green = Color(0xFF27AE60)
private val DangerRed = Color(0xFFAE2727)
/**
 * Alpha byte 0x1A is 26 of 255, about 10% opaque black.
 */
private val PayWallOverlay = Color(0x1A000000)

private val TeaserSpecial = Silver
private val TeaserStandard = DarkSurface

/**
 * DarkPalette is built with true and LightPalette with false; both are created once and shared.
 */
private val DarkPalette = ColorPalette(true)
private val LightPalette = ColorPalette(false)
