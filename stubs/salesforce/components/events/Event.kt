// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): who emits an event and its kind.
package com.salesforce.marketingcloud.sfmcsdk.components.events

interface Event {
    fun name(): String
    fun attributes(): Map<String, Any?>

    enum class Producer { UNIFIED_SDK, PUSH_FEATURE_MODULE, IAM_FEATURE_MODULE, MCE_MODULE, MAM_MODULE }

    enum class Category { ENGAGEMENT, IDENTITY, SYSTEM }
}
