/*
 * Removes every HTMLResource element, including multiline content, from the ge_vast_content string
 * of a JSON object, and returns null for null.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal fun JSONObject?.stripVastHtml(): JSONObject? =
    stripHtmlResourceBlocks()

internal fun JSONObject?.stripHtmlResourceBlocks(): JSONObject? {
    return this?.put("ge_vast_content",
        optString("ge_vast_content", "").replace("<HTMLResource>.*?</HTMLResource>".toRegex(RegexOption.DOT_MATCHES_ALL)) {
            it.value.replace(it.value, "")
        }
    )
}
