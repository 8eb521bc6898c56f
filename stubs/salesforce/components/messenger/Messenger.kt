// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the messenger's API (the
// SDK's own EventMessenger implements it), its callback, and the event an app tracks by name.
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.Priority
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

fun interface EventCallback<T : SdkEvent> {
    fun onEventPublished(event: T)
}

interface EventMessengerApi {
    fun publish(event: SdkEvent)

    fun <T : SdkEvent> subscribe(callback: EventCallback<T>, eventClass: Class<T>)

    fun subscribe(callback: EventCallback<SdkEvent>, vararg eventClasses: Class<out SdkEvent>)

    fun unsubscribe(callback: EventCallback<*>): Boolean
}

object KnownEventNames {
    const val APP_FOREGROUNDED = "AppForegrounded"
    const val APP_BACKGROUNDED = "AppBackgrounded"
    const val APP_VERSION_CHANGED = "AppVersionChanged"
    const val SCREEN_ENTRY = "ScreenEntry"
}

/** An app event (see SFMCSdk.track) as it travels between the modules. */
class TrackedEvent private constructor(
    val name: String,
    val attributes: Map<String, Any>,
    val priority: Priority
) : SdkEvent(Event.Producer.UNIFIED_SDK, Event.Category.ENGAGEMENT) {

    override fun toString(): String = super.toString() + "name=$name, attributes=$attributes"

    companion object {
        fun create(name: String, attributes: Map<String, Any>, priority: Priority = Priority.NORMAL) =
            TrackedEvent(name, attributes, priority)
    }
}
