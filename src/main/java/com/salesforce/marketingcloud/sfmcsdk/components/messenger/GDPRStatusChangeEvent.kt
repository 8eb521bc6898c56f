package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Describes a change in GDPR status.
 *
 * @param ccFlag The flag value
 */
internal abstract class GDPRStatusChangeEvent(val ccFlag: Int, producer: Event.Producer) : SdkEvent(producer, Event.Category.SYSTEM, sticky = true) {
    /**
     * Adds ccFlag and the base fields to the parent's string.
     */
    override fun toString(): String =
        "${super.toString()} GDPRStatusChangeEvent(ccFlag=$ccFlag, producer=$producer, category=$category, sticky=$sticky)"
}
