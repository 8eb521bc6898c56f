// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): events of the push feature.
package com.salesforce.marketingcloud.pushmodels

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

abstract class PushEvent : SdkEvent(Event.Producer.PUSH_FEATURE_MODULE, Event.Category.ENGAGEMENT) {
    abstract fun toJson(): JSONObject
}

class PushReceivedEvent(
    notificationEvent: NotificationEvent,
    val receivedTimestamp: Long,
    val sentTimestamp: Long,
    val messageType: String?,
    val pushData: Map<String, String>?,
    userId: String? = notificationEvent.userId
) : NotificationEvent(
    notificationEvent.source,
    notificationEvent.destinations,
    notificationEvent.buId,
    notificationEvent.notificationMessage,
    userId
) {
    override fun toJson(): JSONObject = super.toJson().apply {
        put("receivedTimestamp", receivedTimestamp)
        put("sentTimestamp", sentTimestamp)
        put("messageType", messageType)
        put("pushData", pushData?.let { JSONObject(it) })
    }
}
