/*
 * Sealed base for config debug events; unlike IamEvent, its source may be null.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.DebugEvent

sealed class ConfigDebugEvent(
    eventProducer: Event.Producer,
    override val source: Event.Producer?
) : DebugEvent(eventProducer, source)
