/*
 * Marks a notification as opened by copying every field of an existing notification event, with
 * the user id optionally replaced.
 */
package com.salesforce.marketingcloud.pushmodels

class NotificationOpenEvent(
    notificationEvent: NotificationEvent,
    userId: String? = notificationEvent.userId
) : NotificationEvent(
    notificationEvent.source,
    notificationEvent.destinations,
    notificationEvent.buId,
    notificationEvent.notificationMessage,
    userId
)
