// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): an event the app tracks
// (name, attributes), who emits an event and its kind, and the app's own events by name.
package com.salesforce.marketingcloud.sfmcsdk.components.events

import com.salesforce.marketingcloud.sfmcsdk.components.Priority
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.getValidatedAttributeKey
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.getValidatedName

abstract class Event {
    open val priority: Priority = Priority.NORMAL
    open var userId: String? = null

    abstract fun name(): String
    abstract fun attributes(): Map<String, Any>

    enum class Producer { UNIFIED_SDK, PUSH_FEATURE_MODULE, IAM_FEATURE_MODULE, MCE_MODULE, MAM_MODULE }

    enum class Category { ENGAGEMENT, IDENTITY, SYSTEM }
}

object EventManager {
    /**
     * The event [name] with [attributes], or null when the name is not valid; attributes whose key
     * is not valid are dropped.
     */
    @JvmStatic
    fun customEvent(name: String, attributes: Map<String, Any> = emptyMap()): Event? {
        val validName = getValidatedName(name) ?: return null
        val validAttributes = attributes.mapNotNull { (key, value) -> getValidatedAttributeKey(key)?.let { it to value } }.toMap()
        return object : Event() {
            override fun name() = validName
            override fun attributes() = validAttributes
        }
    }
}
