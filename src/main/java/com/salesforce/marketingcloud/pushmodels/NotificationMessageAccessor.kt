/*
 * Exposes two NotificationMessage operations as static methods for Java callers. One builds a
 * message from push payload key-value data and declares the same exceptions, and the other assigns
 * the message's notification id in place.
 */
package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.pushmodels.exceptions.InvalidJsonException
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException

class NotificationMessageAccessor {
    companion object {

        @JvmStatic
        @Throws(InvalidJsonException::class, MissingFieldException::class, UnsupportedWidgetException::class)
        fun fromPushData(data: Map<String, String>): NotificationMessage {
            return NotificationMessage.fromPushData(data)
        }

        @JvmStatic
        fun notificationId(message: NotificationMessage, id: Int) {
            message.notificationId = id
        }
    }
}
