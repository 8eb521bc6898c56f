/*
 * Sticky system event that toSdkEvent builds from an app-version-changed event, keeping its
 * attributes.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

data class AppVersionChangedEvent(val attributes: Map<String, Any>) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = true)
