/*
 * Sealed base for trigger events, sent as engagement-category SdkEvents. It keeps the emitting
 * producer apart from a separate, overridable source producer.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

sealed class TriggerEvent(
    eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    open val source: Event.Producer
) : SdkEvent(eventProducer = eventProducer, Event.Category.ENGAGEMENT)
