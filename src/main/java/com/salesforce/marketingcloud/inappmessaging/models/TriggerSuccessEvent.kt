/*
 * Trigger event naming the trigger, its outcome id and type, and an activity instance id that may
 * be null. source is required; eventProducer defaults to the feature module.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

class TriggerSuccessEvent(
    val triggerId: String,
    val outcomeId: String,
    val outcomeType: String,
    val activityInstanceId: String?,
    private val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer
) : TriggerEvent(eventProducer = eventProducer, source = source)
