package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.MamInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamEventPayload
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses MAM InAppMessage data events and separates them into danglingIams and trigger sections.
 */
internal class MamInAppMessageDataEventParser : EventParser<MamInAppMessageDataEvent, IamEventPayload?> {

    companion object {
        private const val NODES_KEY = "nodes"
        private const val NODE_NAME_KEY = "name"
        private const val INAPPMESSAGES_NODE_NAME = "inAppMessages"
        private const val TRIGGERS_NODE_NAME = "triggers"
        private const val PAYLOAD_KEY = "payload"
        private const val WATERMARK_KEY = "waterMark"
        private const val PI_NUMBER_KEY = "partyIdentificationNumber"

        private const val TAG = "MamInAppMessageDataEventParser"
    }

    /**
     * Container for MAM payload data.
     */
    data class MamPayload(
        val inAppMessages: JSONObject?,
        val triggers: JSONObject?,
        val waterMark: String?,
        val partyIdentificationNumber: String?
    )

    /**
     * Helper method to extract MAM payload data from the event.
     * This method safely extracts inAppMessages, triggers, waterMark, and partyIdentificationNumber from a JSON object.
     *
     * @param data The JSON object containing the payload data
     * @return MamPayload containing the extracted data, with null values for missing fields
     */
    private fun extractMamPayload(data: JSONObject): MamPayload? {
        /**
         * Without a "payload" object the whole event is dropped, while a missing "nodes" array
         * still yields a payload with both nodes null.
         */
        val payload = data.optJSONObject(PAYLOAD_KEY) ?: return null
        val nodes = payload.optJSONArray(NODES_KEY)

        val inAppMessagesNode = findNodeByName(nodes, INAPPMESSAGES_NODE_NAME)
        val triggersNode = findNodeByName(nodes, TRIGGERS_NODE_NAME)

        // Empty strings are treated as missing values
        val waterMark = payload.optString(WATERMARK_KEY).takeIf { it.isNotEmpty() }
        /**
         * optString returns "" for an absent key, so an absent value and an explicit empty string
         * both become null.
         */
        val partyIdentificationNumber = payload.optString(PI_NUMBER_KEY).takeIf { it.isNotEmpty() }

        return MamPayload(
            inAppMessages = inAppMessagesNode,
            triggers = triggersNode,
            waterMark = waterMark,
            partyIdentificationNumber = partyIdentificationNumber
        )
    }


    /**
     * Helper method to find a node by name in the nodes array.
     */
    private fun findNodeByName(nodes: JSONArray?, name: String): JSONObject? {
        if (nodes == null) return null

        // The first matching node wins; later nodes with the same name are ignored.
        for (i in 0 until nodes.length()) {
            // Entries that are not JSON objects are skipped rather than failing the search.
            val node = nodes.optJSONObject(i) ?: continue
            if (name == node.optString(NODE_NAME_KEY)) {
                return node
            }
        }
        return null
    }


    override fun parseEvent(event: MamInAppMessageDataEvent): IamEventPayload? {
        return try {
            // A null here means no payload object; parse failures are caught below and also return
            // null.
            val mamPayload = extractMamPayload(event.data) ?: return null

            IamEventPayload(
                iamData = mamPayload.inAppMessages,
                triggerData = mamPayload.triggers,
                source = Event.Producer.MAM_MODULE,
                waterMark = mamPayload.waterMark,
                user = mamPayload.partyIdentificationNumber
            )
        } catch (e: JSONException) {
            SdkLogger.IAM.e(TAG, e) { "Failed to parse MAM InAppMessage" }
            null
        } catch (e: Exception) {
            // Any other runtime failure is logged and swallowed as well, so a malformed event
            // never propagates to the caller.
            SdkLogger.IAM.e(TAG, e) { "Unexpected error parsing MAM InAppMessage" }
            null
        }
    }
}
