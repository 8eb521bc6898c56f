package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension

import org.json.JSONObject

/**
 * Utility object that normalizes In-App Message (IAM) JSON data.
 *
 * Ensures fields like title, media, call-to-action (CTA), and styling are in a standardized format.
 * Converts font/border properties into nested structures.
 */
internal object InAppMessageNormalizer {

    /**
     * Converts border-related properties in the given JSON object into a nested `border` structure.
     *
     * @param obj JSON object containing `borderWidth` and/or `borderColor`.
     * @return JSON object representing the border, or `null` if no border property was converted.
     */
    private fun convertBorderProperties(obj: JSONObject): JSONObject? {
        // Check if any border properties exist
        val hasBorderWidth = obj.has("borderWidth")
        val hasBorderColor = obj.has("borderColor")

        // If no border properties exist, return null to prevent setting an empty border
        if (!hasBorderWidth && !hasBorderColor) {
            return null
        }

        val borderJson = JSONObject()
        var hasAnyBorderProperty = false

        if (hasBorderWidth) {
            // The key is known to exist, so the "s" fallback only applies when the stored value is
            // JSON null. Non-string values such as numbers are stringified.
            borderJson.put("width", obj.optString("borderWidth", "s"))
            obj.remove("borderWidth")
            hasAnyBorderProperty = true
        }

        if (hasBorderColor) {
            // An empty or absent color is dropped, but the source key is still removed below. With
            // width absent as well, this leaves no border and returns null.
            val borderColorValue = with(SFMCExtension) { obj.optString("borderColor").nullIfEmpty() }
            if (borderColorValue != null) {
                borderJson.put("color", borderColorValue)
                hasAnyBorderProperty = true
            }
            obj.remove("borderColor")
        }

        // Width always sets the flag, so null here means only an empty borderColor was present. In
        // that case the flat keys are already gone.
        return if (hasAnyBorderProperty) {
            borderJson
        } else null
    }

    /**
     * Converts font-related properties (`fontSize`, `fontColor`) into a nested `font` structure.
     *
     * @param obj JSON object containing font-related fields.
     * @return JSON object representing the font, or `null` if no font property was converted.
     */
    private fun convertFontProperties(obj: JSONObject): JSONObject? {
        // Check if any font properties exist
        val hasFontSize = obj.has("fontSize")
        val hasFontColor = obj.has("fontColor")

        // If no font properties exist, return null to prevent setting an empty font
        if (!hasFontSize && !hasFontColor) {
            return null
        }

        val fontJson = JSONObject()
        var hasAnyFontProperty = false

        if (hasFontSize) {
            // As with borderWidth, "s" only replaces a JSON-null value, because the key is known
            // to exist.
            fontJson.put("size", obj.optString("fontSize", "s"))
            obj.remove("fontSize")
            hasAnyFontProperty = true
        }

        if (hasFontColor) {
            // An empty fontColor is dropped, though the key is still removed. The "font" object
            // then holds only size, or nothing at all.
            val fontColorValue = with(SFMCExtension) { obj.optString("fontColor").nullIfEmpty() }
            if (fontColorValue != null) {
                fontJson.put("color", fontColorValue)
                hasAnyFontProperty = true
            }
            obj.remove("fontColor")
        }

        return if (hasAnyFontProperty) {
            fontJson
        } else null
    }

    /**
     * Normalizes font formatting for the title of the in-app message.
     *
     * @param titleJson Root JSON object of the message.
     */
    private fun normalizeTitleFont(titleJson: JSONObject) {
        val titleTextJson = titleJson.optJSONObject("title")
        if (titleTextJson != null) {
            val titleFontJson = convertFontProperties(titleTextJson)
            if (titleFontJson != null) {
                titleTextJson.put("font", titleFontJson)
            }
        }
    }

    /**
     * Normalizes font formatting for the body of the in-app message.
     *
     * @param bodyJson Root JSON object of the message.
     */
    private fun normalizeBodyFont(bodyJson: JSONObject) {
        val bodyTextJson = bodyJson.optJSONObject("body")
        if (bodyTextJson != null) {
            val bodyFontJson = convertFontProperties(bodyTextJson)
            if (bodyFontJson != null) {
                bodyTextJson.put("font", bodyFontJson)
            }
        }
    }

    /**
     * Normalizes font and border formatting for CTA buttons.
     *
     * @param buttonsJson Root JSON object of the message containing the buttons array.
     */
    private fun normalizeButtonFontAndBorder(buttonsJson: JSONObject) {
        val actionJsonList = buttonsJson.optJSONArray("buttons")

        val limitActions = actionJsonList?.length() ?: 0
        for (i in 0 until limitActions) {
            // Non-object entries in the buttons array are skipped and left as they are.
            val buttonJson = actionJsonList?.optJSONObject(i) ?: continue

            // Convert button font including font-related properties
            val buttonFontJson = convertFontProperties(buttonJson)
            if (buttonFontJson != null) {
                buttonJson.put("font", buttonFontJson)
            }

            // Convert button border properties (width and color)
            val borderJson = convertBorderProperties(buttonJson)
            if (borderJson != null) {
                buttonJson.put("border", borderJson)
            }
        }
    }

    /**
     * Normalizes border properties for media elements.
     *
     * @param mediaJson Root JSON object of the message.
     */
    private fun normalizeMediaBorder(mediaJson: JSONObject) {
        val mediaTextJson = mediaJson.optJSONObject("media")
        if (mediaTextJson != null) {
            val mediaBorderJson = convertBorderProperties(mediaTextJson)
            if (mediaBorderJson != null) {
                mediaTextJson.put("border", mediaBorderJson)
            }
        }
    }

    /**
     * Normalizes deprecated property names to their current equivalents and removes deprecated ones.
     *
     * @param jsonObject Root JSON object.
     */
    private fun normalizeDisplayLimitOverride(jsonObject: JSONObject) {
        if (jsonObject.has("displayLimitOverride")) {
            // Only a boolean or a "true"/"false" string survives. Any other value becomes false
            // under appLimitOverride, and an existing appLimitOverride is overwritten.
            jsonObject.put("appLimitOverride", jsonObject.optBoolean("displayLimitOverride", false))
            jsonObject.remove("displayLimitOverride")
        }
    }

    /**
     * Normalizes top-level border properties (`borderWidth` and `borderColor`) if present. If not present, does nothing.
     *
     * @param jsonObject Root JSON object to be normalized.
     */
    private fun normalizeTopLevelBorder(jsonObject: JSONObject) {
        val borderJson = convertBorderProperties(jsonObject)
        if (borderJson != null) {
            jsonObject.put("border", borderJson)
        }
    }

    /**
     * Normalizes the JSON object containing in-app message properties.
     *
     * @param messageJson The JSON object to be normalized.
     * @return The normalized JSON object.
     */
    fun normalize(messageJson: JSONObject): JSONObject {
        // Create a new JSONObject to avoid modifying the original
        val normalized = JSONObject(messageJson.toString())

        // Normalize different sections of the in-app message
        normalizeTopLevelBorder(normalized)
        // Every step mutates the copy in place. Order matters only because top-level border runs
        // first on the root object, so media, title, body and buttons are each converted within
        // their own nested object.
        normalizeMediaBorder(normalized)
        normalizeTitleFont(normalized)
        normalizeBodyFont(normalized)
        normalizeButtonFontAndBorder(normalized)
        // Runs last, but it touches no key the earlier steps use, so it could move without
        // changing the result.
        normalizeDisplayLimitOverride(normalized)

        // The result always differs from the input in key names whenever the flat border, font or
        // displayLimitOverride keys were present. The input object itself is untouched.
        return normalized
    }
}
