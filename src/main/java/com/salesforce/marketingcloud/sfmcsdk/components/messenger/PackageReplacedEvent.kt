/*
 * Non-sticky unified-SDK system event holding no data of its own.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal class PackageReplacedEvent : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.SYSTEM, sticky = false)
