@file:JvmName("EventUtilKt")

package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * All warnings from the validators below go to the Unified logger under this tag.
 */
private const val TAG = "EventUtil"

/**
 * Returns the validated attribute key, or null (with a warning) if it contains a ".".
 */
fun getValidatedAttributeKey(input: String, prefix: String = "Attribute Key"): String? {
    // Any dot rejects the key, for example "user.name"; keys without dots then go through the name
    // rules.
    if (input.contains(".")) {
        SdkLogger.Unified.w(TAG) { "$prefix '$input' contains a \".\" and will be dropped." }
        return null
    }
    return getValidatedName(input, prefix)
}

/**
 * Returns the trimmed name, or null (with a warning) if it is blank, starts with a "$"
 * or contains a line break.
 */
fun getValidatedName(input: String, prefix: String = "Event Name"): String? {
    // The input is trimmed first, so "  click " becomes "click", while a name made only of spaces
    // becomes blank and is dropped.
    val name = input.trim()
    // A "$" is tested after trimming, so " $x" is also rejected; both "\n" and "\r" count as line
    // breaks.
    if (name.isBlank() || name.startsWith("\$") || name.contains("\n") || name.contains("\r")) {
        SdkLogger.Unified.w(TAG) {
            "$prefix '$input' is null, blank, starts with a \"\$\", or contains a line break and will be dropped."
        }
        return null
    }
    return name
}

/**
 * Converts an [Event] to an [SdkEvent]
 */
fun Event.toSdkEvent(): SdkEvent = when (name()) {
    "IdentityUpdate" -> IdentityEvent(attributes())
    // Known names map to typed events; any other name becomes a TrackedEvent that keeps its
    // priority.
    KnownEventNames.APP_FOREGROUNDED -> OnApplicationForegroundEvent(attributes())
    KnownEventNames.APP_BACKGROUNDED -> OnApplicationBackgroundEvent(attributes())
    KnownEventNames.APP_VERSION_CHANGED -> AppVersionChangedEvent(attributes())
    KnownEventNames.SCREEN_ENTRY -> ScreenEntryEvent(attributes())
    else -> TrackedEvent.create(this.name(), this.attributes(), priority = this.priority)
}
