/*
 * Converts a string to Unicode composed form (NFC); for example, "e" followed by a combining acute
 * accent becomes the single character "é".
 */
package unnamed

import java.text.Normalizer

object TextNormalizer {
    @JvmStatic
    fun normalizeNfc(string: String): String {
        val normalized = Normalizer.normalize(string, Normalizer.Form.NFC)
        return normalized
    }
}
