/*
 * Event with no payload; both the producer and the source default to the IAM feature module, so it
 * can be built with no arguments.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class IamLocationPermissionResultEvent(
    val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer = Event.Producer.IAM_FEATURE_MODULE
): IamEvent(eventProducer, source)
