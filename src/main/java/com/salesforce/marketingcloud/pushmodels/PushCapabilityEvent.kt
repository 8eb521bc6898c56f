/*
 * Reports whether the push SDK is enabled and whether system permissions are held, as a push event
 * whose JSON carries both flags. Equality and hashing combine those flags with the inherited event
 * id, timestamp, producer, category and sticky fields. Two events with identical flags but
 * different event ids are therefore unequal.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONObject

class PushCapabilityEvent(
    val isPushSdkEnabled: Boolean,
    val hasSystemPermissions: Boolean,
) : PushEvent() {

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put(IS_PUSH_SDK_ENABLED_KEY, isPushSdkEnabled)
            put(HAS_SYSTEM_PERMISSION_KEY, hasSystemPermissions)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushCapabilityEvent) return false
        return isPushSdkEnabled == other.isPushSdkEnabled &&
            hasSystemPermissions == other.hasSystemPermissions &&
            eventId == other.eventId &&
            timestamp == other.timestamp &&
            producer == other.producer &&
            category == other.category &&
            sticky == other.sticky
    }

    /**
     * Hashes the same seven fields that equals compares, folding each in with a multiplier of 31,
     * so that equal events produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = isPushSdkEnabled.hashCode()
        result = 31 * result + hasSystemPermissions.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + producer.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + sticky.hashCode()
        return result
    }

    /**
     * Appends the two flags as JSON to the inherited text.
     */
    override fun toString(): String {
        return super.toString() + toJson()
    }

    companion object {
        private const val IS_PUSH_SDK_ENABLED_KEY = "isPushSdkEnabled"
        private const val HAS_SYSTEM_PERMISSION_KEY = "hasSystemPermissions"
    }
}
