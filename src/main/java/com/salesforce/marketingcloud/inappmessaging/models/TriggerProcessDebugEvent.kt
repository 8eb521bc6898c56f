/*
 * Debug event that carries how long trigger processing took, in milliseconds. Its debug JSON holds
 * only the trigger_process key, without the type and producer fields that the other debug events
 * write.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

data class TriggerProcessDebugEvent(
    val triggerProcessTimeMs: Long,
    private val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer? = null
) : ConfigDebugEvent(eventProducer = eventProducer, source = source) {

    override fun debugDescription(): JSONObject {
        return JSONObject().apply {
            put("trigger_process", triggerProcessTimeMs)
        }
    }
}
