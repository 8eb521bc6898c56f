// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): an event passed between the
// SDK's modules.
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import java.util.UUID

abstract class SdkEvent(
    eventProducer: Event.Producer,
    val category: Event.Category,
    val sticky: Boolean = false
) {
    val producer: Event.Producer = eventProducer
    val eventId: String = UUID.randomUUID().toString()
    val timestamp: Long = System.currentTimeMillis()
    val eventType: String
        get() = javaClass.simpleName

    override fun toString(): String =
        "$eventType(eventId=$eventId, timestamp=$timestamp, producer=$producer, category=$category, sticky=$sticky)"
}
