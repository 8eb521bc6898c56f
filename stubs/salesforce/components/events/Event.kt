// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): an event the app tracks
// (name, attributes), who emits an event and its kind.
package com.salesforce.marketingcloud.sfmcsdk.components.events

import com.salesforce.marketingcloud.sfmcsdk.components.Priority

abstract class Event {
    open val priority: Priority = Priority.NORMAL
    open var userId: String? = null

    abstract fun name(): String
    abstract fun attributes(): Map<String, Any>

    enum class Producer { UNIFIED_SDK, PUSH_FEATURE_MODULE, IAM_FEATURE_MODULE, MCE_MODULE, MAM_MODULE }

    enum class Category { ENGAGEMENT, IDENTITY, SYSTEM }
}
