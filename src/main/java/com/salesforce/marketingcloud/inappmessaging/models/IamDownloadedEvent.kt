/*
 * Event for a downloaded in-app message; the producer defaults to the IAM module, while the source
 * must always be given.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class IamDownloadedEvent(
    val message: InAppMessage,
    val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer
): IamEvent(eventProducer, source)
