/*
 * Holds a silent push's raw key/value payload and its arrival time, serialising both to JSON;
 * toString appends that JSON to the parent's string.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONObject

class SilentPushEvent(val pushData: Map<String, String>, val receivedTimestamp: Long = System.currentTimeMillis()) :
    PushEvent() {
    override fun toJson(): JSONObject = JSONObject().apply {
        put("receivedTimestamp", receivedTimestamp)
        put("pushData", JSONObject(pushData))
    }

    override fun toString(): String = super.toString() + toJson()
}
