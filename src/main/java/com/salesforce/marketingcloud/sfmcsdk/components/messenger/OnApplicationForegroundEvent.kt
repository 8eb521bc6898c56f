/*
 * Sticky system event that toSdkEvent builds from app-foregrounded events; equality compares
 * attributes only.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class OnApplicationForegroundEvent(val attributes: Map<String, Any>) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = true)
