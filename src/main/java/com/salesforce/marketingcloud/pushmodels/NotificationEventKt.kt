/*
 * Extension helpers that turn a NotificationEvent into its click, displayed, open and
 * push-received forms. Each form reuses the base event's masks, buId and message, and the user id
 * defaults to the base event's own. isNotificationEventForDestination lets generic SDK event
 * handling pick out notification events that carry a given destination flag.
 */
@file:JvmName("NotificationEventKt")

package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

fun SdkEvent.isNotificationEventForDestination(destination: Int): Boolean {
    // Only single-bit values can match, because the set holds separate powers of two; asking for a
    // combined value such as 3, or for 0, returns false.
    return this is NotificationEvent && getDestinationSet().contains(destination)
}

fun NotificationEvent.toNotificationClickEvent(
    actionType: String,
    actionItemId: String,
    title: String?,
    userId: String? = this.userId
): NotificationClickEvent {
    return NotificationClickEvent(
        this,
        actionType,
        actionItemId,
        title,
        userId
    )
}

fun NotificationEvent.toNotificationDisplayedEvent(userId: String? = this.userId): NotificationDisplayedEvent {
    return NotificationDisplayedEvent(this, userId)
}

fun NotificationEvent.toNotificationOpenEvent(userId: String? = this.userId): NotificationOpenEvent {
    return NotificationOpenEvent(this, userId)
}

fun NotificationEvent.toPushReceivedEvent(
    receivedTimestamp: Long,
    sentTimestamp: Long,
    messageType: String?,
    pushData: Map<String, String>?,
    userId: String? = this.userId
): PushReceivedEvent {
    return PushReceivedEvent(
        this,
        receivedTimestamp = receivedTimestamp,
        sentTimestamp = sentTimestamp,
        messageType = messageType,
        pushData = pushData,
        userId
    )
}
