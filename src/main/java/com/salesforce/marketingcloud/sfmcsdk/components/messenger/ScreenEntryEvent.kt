/*
 * Sticky system event that toSdkEvent builds from screen-entry events, keeping their attributes.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class ScreenEntryEvent(val attributes: Map<String, Any>) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = true)
