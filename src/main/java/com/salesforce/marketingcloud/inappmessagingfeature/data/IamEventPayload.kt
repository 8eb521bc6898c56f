package com.salesforce.marketingcloud.inappmessagingfeature.data

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

import org.json.JSONObject

/**
 * Data class representing a payload for an In-App Messaging (IAM) event.
 *
 * @property iamData Optional JSON data associated with the IAM event.
 * @property triggerData Optional JSON data that triggered the event.
 * @property source The producer of the event.
 * @property user Optional user identifier.
 * @property waterMark Optional watermark string.
 */
data class IamEventPayload(
    val iamData: JSONObject? = null,
    val triggerData: JSONObject? = null,
    val source: Event.Producer,
    val user: String? = null,
    val waterMark: String? = null,
)
