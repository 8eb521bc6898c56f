/*
 * Extends a notification event with the action taken on it. The source and destination masks, buId
 * and message are copied from the given base event, and the caller can override the user id. Its
 * JSON adds three action fields to the base fields.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONException
import org.json.JSONObject

class NotificationClickEvent(
    notificationEvent: NotificationEvent,
    val actionType: String,
    val actionItemId: String,
    val title: String?,
    userId: String? = notificationEvent.userId
) : NotificationEvent(
    notificationEvent.source,
    notificationEvent.destinations,
    notificationEvent.buId,
    notificationEvent.notificationMessage,
    userId
) {
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        return super.toJson().apply {
            put("actionType", actionType)
            put("actionItemId", actionItemId)
            // With org.json, putting a null title removes the key, so a missing title is left out
            // of the JSON rather than written as null.
            put("title", title)
        }
    }
}
