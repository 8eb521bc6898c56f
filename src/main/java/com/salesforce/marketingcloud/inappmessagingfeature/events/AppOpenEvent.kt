/*
 * Defines an event named $appOpen with no attributes and normal priority, which can be tagged with
 * a user id through the overloaded constructor.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events

import com.salesforce.marketingcloud.sfmcsdk.components.Priority
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Event that is sent when the app is opened.
 */
class AppOpenEvent @JvmOverloads constructor(
    override var userId: String? = null
) : Event() {
    override val priority: Priority = Priority.NORMAL
    override fun attributes(): Map<String, Any> = emptyMap()

    override fun name(): String = "\$appOpen"

}
