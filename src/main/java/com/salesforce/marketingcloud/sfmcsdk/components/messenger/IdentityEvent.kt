/*
 * Non-sticky identity-category event that toSdkEvent builds from an event named "IdentityUpdate",
 * keeping its attributes.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

class IdentityEvent(
    val attributes: Map<String, Any>
) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.IDENTITY, sticky = false) {
    /**
     * No separator follows the base text.
     */
    override fun toString(): String = super.toString() + "attributes=" + attributes
}
