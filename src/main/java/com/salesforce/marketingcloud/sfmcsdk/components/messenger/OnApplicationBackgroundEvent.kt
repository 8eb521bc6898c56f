/*
 * System event that toSdkEvent builds on app backgrounding; not sticky, unlike the foreground
 * event.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class OnApplicationBackgroundEvent(val attributes: Map<String, Any>) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = false)
