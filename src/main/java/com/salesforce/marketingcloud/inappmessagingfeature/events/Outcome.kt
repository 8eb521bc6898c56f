/*
 * Holds an outcome's id, type and optional activityInstanceId, and converts it to and from JSON.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.events

import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension
import org.json.JSONException
import org.json.JSONObject

internal data class Outcome internal constructor(
    val id: String,
    val activityInstanceId: String? = null,
    val type: String
) {

    /**
     * id and type are required and throw JSONException when absent, while activityInstanceId is
     * read with optString and passed through nullIfEmpty.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        json.getString("id"),
        with(SFMCExtension) { json.optString("activityInstanceId").nullIfEmpty() },
        json.getString("type")
    )

    @Throws(JSONException::class)
    internal fun toJson() = JSONObject().apply {
        put("id", id)
        // The key is left out of the JSON entirely when activityInstanceId is null.
        activityInstanceId?.let { put("activityInstanceId", it) }
        put("type", type)
    }
}
