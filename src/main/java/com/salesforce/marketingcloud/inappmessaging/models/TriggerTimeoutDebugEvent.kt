/*
 * Debug event that reports gate event processing time in milliseconds. It is written to debug JSON
 * together with the type name and the producer name.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

data class TriggerTimeoutDebugEvent(
    val gateEventProcessingMs: Long,
    private val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer? = null
) : ConfigDebugEvent(eventProducer = eventProducer, source = source) {

    override fun debugDescription(): JSONObject {
        return JSONObject().apply {
            put("type", "TriggerTimeoutDebugEvent")
            put("producer", eventProducer.name)
            // source may be null, and JSONObject.put with a null value removes the key, so the
            // source entry is then left out.
            put("source", source?.name)
            put("gateEventProcessingMs", gateEventProcessingMs)
        }
    }
}
