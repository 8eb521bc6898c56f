/*
 * Turns an MCE app config event's data into an IamAppConfig tagged with the MCE producer, reading
 * each setting through the coercing JSON helpers.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.MceAppConfigEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamAppConfig
import com.salesforce.marketingcloud.internal.json.optIntCoerce
import com.salesforce.marketingcloud.internal.json.optLongCoerce
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Parses MCE app config events into an [IamAppConfig].
 */
internal class MceAppConfigEventDataParser : EventParser<MceAppConfigEvent, IamAppConfig> {


    override fun parseEvent(event: MceAppConfigEvent): IamAppConfig {
        // The defaults passed are 0 for gateEventProcessingMs and timeBetweenDisplaySec and
        // Integer.MAX_VALUE for maxDisplay, and the producer is always MCE_MODULE whatever the
        // event holds.
        return IamAppConfig(
            gateEventProcessingMs = event.data.optLongCoerce("gateEventProcessingMs", 0L),
            maxDisplay = event.data.optIntCoerce("maxDisplay", Integer.MAX_VALUE),
            timeBetweenDisplaySec = event.data.optLongCoerce("timeBetweenDisplaySec", 0L),
            producer = Event.Producer.MCE_MODULE
        )
    }
}
