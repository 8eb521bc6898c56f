/*
 * Lists a set of activity class names and turns clickthrough content into text according to its
 * encoding type.
 */
package p.haeg.adnetwork

import android.util.Base64
import java.nio.charset.StandardCharsets

internal object ClickthroughUtils {

    val activities = listOf(
        "com.chartboost.sdk.view.CBImpressionActivity",
        "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity",
        "com.chartboost.sdk.view.FullscreenAdActivity"
    )

    fun decodeBase64(data: String): String {
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and that
        // exception is not caught here.
        val decoded = Base64.decode(data, Base64.DEFAULT)
        return String(decoded, StandardCharsets.UTF_8)
    }

    /**
     * "base64" decodes the content to UTF-8 text, and an empty type returns the content as is. Any
     * other type, including null, gives null.
     */
    fun decodeByCodeType(codeType: String?, content: String): String? {
        return when (codeType) {
            "base64" -> {
                decodeBase64(content)
            }
            "" -> content
            else -> null
        }
    }
}
