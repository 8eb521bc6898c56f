/*
 * Carries a message id and an integer notification id as an engagement-category SDK event from the
 * push feature module. toJson writes both values, and toString appends that JSON to the inherited
 * text.
 */
package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

class MessageIdUpdatedEvent(val messageId: String, val notificationId: Int) : SdkEvent(
    eventProducer = Event.Producer.PUSH_FEATURE_MODULE,
    category = Event.Category.ENGAGEMENT
) {

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("messageId", messageId)
            put("notificationId", notificationId)
        }
    }

    override fun toString(): String {
        return super.toString() + toJson()
    }
}
