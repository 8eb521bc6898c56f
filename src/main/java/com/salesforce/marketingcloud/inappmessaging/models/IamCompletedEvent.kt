/*
 * Pairs an in-app message with its completion event; only source lacks a default, and data-class
 * equality compares all four properties.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class IamCompletedEvent(
    val message: InAppMessage,
    val completionEvent: MessageCompletedEvent,
    val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer
): IamEvent(eventProducer, source)
