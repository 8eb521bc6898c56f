/*
 * Turns a NotificationMessage into notification events. Each as* helper first calls
 * toNotificationEvent and then converts the result into the requested event type.
 * toNotificationEvent uses parseBase64EncodedData to decode the Base64 context, which defaults to
 * the message's context property, into a source mask, a destination mask and a buId. Parsing never
 * throws: blank or malformed input gives zero masks, and the event then uses the message id as
 * buId. Here the user id defaults to null, not to any stored value.
 */
@file:JvmName("NotificationMessageKt")

package com.salesforce.marketingcloud.pushmodels

import android.util.Base64
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

private const val TAG = "NotificationMessage"

fun NotificationMessage.asNotificationClickEvent(
    base64EncodedData: String? = context,
    receivedTimestamp: Long = System.currentTimeMillis(),
    sentTimestamp: Long = System.currentTimeMillis(),
    actionType: String, actionItemId: String, title: String?, userId: String? = null
): NotificationClickEvent {
    val notificationEvent = this.toNotificationEvent(
        base64EncodedData,
        receivedTimestamp,
        sentTimestamp,
        userId
    )
    // The same userId goes to both steps, so the click event keeps the caller's value, which is
    // null when omitted.
    return notificationEvent.toNotificationClickEvent(actionType, actionItemId, title, userId)
}

fun NotificationMessage.asNotificationDisplayedEvent(
    base64EncodedData: String? = context,
    receivedTimestamp: Long = System.currentTimeMillis(),
    sentTimestamp: Long = System.currentTimeMillis(),
    userId: String? = null
): NotificationDisplayedEvent {
    val notificationEvent = this.toNotificationEvent(
        base64EncodedData,
        receivedTimestamp,
        sentTimestamp,
        userId
    )
    return notificationEvent.toNotificationDisplayedEvent(userId)
}

fun NotificationMessage.asNotificationOpenEvent(
    base64EncodedData: String? = context,
    receivedTimestamp: Long = System.currentTimeMillis(),
    sentTimestamp: Long = System.currentTimeMillis(),
    userId: String? = null
): NotificationOpenEvent {
    val notificationEvent = this.toNotificationEvent(
        base64EncodedData,
        receivedTimestamp,
        sentTimestamp,
        userId
    )
    return notificationEvent.toNotificationOpenEvent(userId)
}

fun NotificationMessage.asPushReceivedEvent(
    base64EncodedData: String? = context,
    receivedTimestamp: Long = System.currentTimeMillis(),
    sentTimestamp: Long = System.currentTimeMillis(),
    messageType: String?,
    pushData: Map<String, String>?,
    userId: String? = null
): PushReceivedEvent {
    val notificationEvent = this.toNotificationEvent(
        base64EncodedData,
        receivedTimestamp,
        sentTimestamp,
        userId
    )
    // The timestamps are passed on again here, since only the push-received event stores them.
    return notificationEvent.toPushReceivedEvent(
        receivedTimestamp,
        sentTimestamp,
        messageType,
        pushData,
        userId
    )
}

/**
 * Expects Base64 text that decodes to UTF-8 of the form source:destinations:buId. For example,
 * decoded "3:1:abc" gives ParsedData(3, 1, "abc"), while "x:1:abc" keeps the buId but sets the
 * source to 0.
 */
fun parseBase64EncodedData(base64EncodedData: String?): ParsedData {
    try {
        if (base64EncodedData.isNullOrBlank()) {
            SdkLogger.Push.d(TAG) { "Context Null or Blank" }
            return ParsedData(0, 0, null)
        }
        // Decode Base64 string to bytes
        val decodedBytes = Base64.decode(base64EncodedData, Base64.DEFAULT)
        // Convert bytes to UTF-8 string
        val decodedString = String(decodedBytes, Charsets.UTF_8)
        // Split the string into parts
        val parts = decodedString.split(":")

        // A buId that contains a colon also fails here, since split then yields more than three
        // parts.
        if (parts.size != 3) {
            throw IllegalArgumentException("Invalid Context format: expected 3 parts separated by colons, got ${parts.size}")
        }
        // Parse the parts
        val source = parts[0].toIntOrNull() ?: 0
        val destinations = parts[1].toIntOrNull() ?: 0
        val buId = parts[2]
        return ParsedData(source, destinations, buId = buId)
    } catch (exception: Exception) {
        SdkLogger.Push.e(TAG, exception) { "Error while parseBase64EncodedData" }
        return ParsedData(0, 0, null)
    }
}


fun NotificationMessage.toNotificationEvent(
    base64EncodedData: String? = context,
    receivedTimestamp: Long = System.currentTimeMillis(),
    sentTimestamp: Long = System.currentTimeMillis(),
    userId: String? = null
): NotificationEvent {

    val parsedData = parseBase64EncodedData(base64EncodedData)
    // A null buId from blank or failed parsing falls back to the message's own id.
    return NotificationEvent(
        parsedData.source,
        parsedData.destinations,
        parsedData.buId ?: this.id,
        this,
        userId
    )

}
