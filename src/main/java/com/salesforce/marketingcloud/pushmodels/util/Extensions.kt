/*
 * Converts a NotificationMessage into a flat map of string payload keys, leaving out null optional
 * fields, and offers a helper that turns an empty string into null.
 */
package com.salesforce.marketingcloud.pushmodels.util

import com.salesforce.marketingcloud.pushmodels.NotificationMessage

fun String.nullIfEmpty(): String? = if (isEmpty()) null else this
fun NotificationMessage.toMap(): Map<String, String> = mutableMapOf<String, String>().apply {
    put("_m", id)
    requestId?.let { put("_r", it) }
    put("alert", alert)
    put(
        "sound",
        when (sound) {
            // A custom sound with no soundName is written as the literal "custom".
            NotificationMessage.Sound.CUSTOM -> soundName ?: "custom"
            NotificationMessage.Sound.DEFAULT -> "default"
            NotificationMessage.Sound.NONE -> "none"
        }
    )
    soundName?.let { put("soundName", it) }
    title?.let { put("title", it) }
    subtitle?.let { put("subtitle", it) }
    put("type", type.name)
    put("trigger", trigger.name)
    url?.let {
        // At most one of the three url keys is written, chosen by type.
        when (type) {
            NotificationMessage.Type.CLOUD_PAGE -> put("_x", it)
            NotificationMessage.Type.OPEN_DIRECT -> put("_od", it)
            NotificationMessage.Type.OTHER -> put("url", it)
        }
    }
    mediaUrl?.let { put("_mediaUrl", it) }
    mediaAltText?.let { put("_mediaAlt", it) }
    custom?.let { put("custom", it) }
    propertyBag?.let { put("_pb", it) }
    put("notificationId", notificationId.toString())
    // customKeys go in after the fixed keys, so a clashing key replaces that value, while "_rf" is
    // written later still.
    putAll(customKeys)
    richFeatures?.let {
        put("_rf", it.toString())
    }
}
