/*
 * Gives in-app message data events a shared base that holds a JSON payload and always reports the
 * ENGAGEMENT category to SdkEvent.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

import org.json.JSONObject

/**
 * Being sealed, its subclasses must sit in this package and module, so `when` checks over them can
 * be exhaustive.
 */
sealed class InAppMessageDataEvent(
    /**
     * Additional information related to the event.
     */
    val data: JSONObject,
    producer: Event.Producer
) : SdkEvent(producer, Event.Category.ENGAGEMENT)
