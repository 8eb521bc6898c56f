/*
 * Reports a configuration key and value that were rejected, with the reason, as a
 * ConfigDebugEvent. Its debug JSON is built fresh on each call and names the type, producer, key,
 * value and reason.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

data class InvalidConfigEvent(
    val invalidConfigurationKey: String,
    val invalidConfigurationValue: String,
    val reason: String,
    private val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer
) : ConfigDebugEvent(eventProducer = eventProducer, source = source) {

    override fun debugDescription(): JSONObject {
        return JSONObject().apply {
            put("type", "InvalidConfigEvent")
            // eventProducer defaults to the in-app messaging feature module; source goes to the
            // parent but is not written here.
            put("producer", eventProducer.name)
            put("invalidConfigurationKey", invalidConfigurationKey)
            put("invalidConfigurationValue", invalidConfigurationValue)
            put("reason", reason)
        }
    }
}
