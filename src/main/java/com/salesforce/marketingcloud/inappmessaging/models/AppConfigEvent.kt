/*
 * Base type for app config events that carry a JSON payload, always filed under ENGAGEMENT with a
 * caller-chosen producer.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

sealed class AppConfigEvent(
    val data: JSONObject,
    eventProducer: Event.Producer
) : SdkEvent(eventProducer, Event.Category.ENGAGEMENT)
