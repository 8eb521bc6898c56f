/*
 * Event for a displayed in-app message; the producer defaults to the IAM feature module, but the
 * source must be passed.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class IamDisplayedEvent(
    val message: InAppMessage,
    val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer,
): IamEvent(eventProducer, source)
