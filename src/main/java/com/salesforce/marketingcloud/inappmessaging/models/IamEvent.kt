/*
 * Sealed root of the in-app messaging events, so its subclasses must live in this package; each
 * forwards its producer and uses the ENGAGEMENT category.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

sealed class IamEvent(
    eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    open val source: Event.Producer
): SdkEvent(eventProducer, Event.Category.ENGAGEMENT, false)
