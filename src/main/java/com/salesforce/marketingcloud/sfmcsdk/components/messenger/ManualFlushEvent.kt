/*
 * Non-sticky unified-SDK system event with no fields of its own.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal class ManualFlushEvent : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = false)
