/*
 * System-category base event with an optional source producer alongside its own producer.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

abstract class DebugEvent(
    producer: Event.Producer,
    open val source: Event.Producer?
) : SdkEvent(producer, Event.Category.SYSTEM) {
    /**
     * Subclasses return a JSON description, or null.
     */
    abstract fun debugDescription(): JSONObject?
}
