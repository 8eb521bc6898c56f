package unnamed

import androidx.compose.ui.text.font.FontFamily

/**
 * The app's font families: a sans body face, a serif face for headings and display text.
 */
object FontFamilies {
    val body: FontFamily = FontFamily.SansSerif
    /**
     * These are generic families, so the device's default faces are used and no font files are
     * bundled.
     */
    val heading: FontFamily = FontFamily.Serif
    val display: FontFamily = FontFamily.Serif
}
