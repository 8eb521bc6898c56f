/*
 * Pulls the inAppMessages and triggers nodes out of an MCE in-app message event and wraps them in
 * an IamEventPayload marked as coming from the MCE module. parseEvent first copies the event data
 * by serializing and reparsing it, so extractInAppNodes and the returned payload work on objects
 * separate from the event's own JSON. extractInAppNodes picks nodes by each entry's name field,
 * and any exception during either step is logged and turns the result into null.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.MceInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamEventPayload
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses MCE InAppMessage data events and separates them into danglingIams and trigger sections.
 */
internal class MceInAppMessageDataEventParser : EventParser<MceInAppMessageDataEvent, IamEventPayload?> {

    companion object {
        private const val NODES_KEY = "nodes"
        private const val NODE_NAME_KEY = "name"
        private const val INAPPMESSAGES_NODE_NAME = "inAppMessages"
        private const val TRIGGERS_NODE_NAME = "triggers"
    }

    /**
     * Round-trips through JSON text, so the copy and its nested objects are new instances that can
     * change without touching the event's data.
     */
    @Throws(JSONException::class)
    private fun deepCopy(json: JSONObject): JSONObject {
        return JSONObject(json.toString())
    }

    @Throws(JSONException::class)
    private fun extractInAppNodes(payload: JSONObject): Pair<JSONObject?, JSONObject?> {
        // Check for nodes array structure
        val nodes = payload.optJSONArray(NODES_KEY) ?: return Pair(null, null)
        var danglingInAppNode: JSONObject? = null
        var triggersNode: JSONObject? = null

        for (i in 0 until nodes.length()) {
            // getJSONObject throws when an entry is not an object, which fails the whole parse
            // through parseEvent's catch instead of skipping that entry.
            val node = nodes.getJSONObject(i)

            // If a name appears more than once, a later entry replaces an earlier one, unless both
            // names were already found and the loop stopped.
            when (node.optString(NODE_NAME_KEY)) {
                INAPPMESSAGES_NODE_NAME -> danglingInAppNode = node
                TRIGGERS_NODE_NAME -> triggersNode = node
            }

            // Exit early if both found
            if (danglingInAppNode != null && triggersNode != null) {
                break
            }
        }
        return Pair(danglingInAppNode, triggersNode)
    }

    /**
     * With no nodes array this still returns a payload whose two nodes are null, and it returns
     * null only when an exception is thrown.
     */
    override fun parseEvent(event: MceInAppMessageDataEvent): IamEventPayload? = try {

        val inAppNodes = extractInAppNodes(deepCopy(event.data))
        IamEventPayload(inAppNodes.first, inAppNodes.second, Event.Producer.MCE_MODULE)

    } catch (e: JSONException) {
        SdkLogger.IAM.e(tag = "MceInAppMessageDataEventParser", t = e, generateLog = { "Failed to parse MCE InAppMessage" })
        null
    } catch (e: Exception) {
        SdkLogger.IAM.e(tag = "MceInAppMessageDataEventParser", t = e, generateLog = { "Unexpected error parsing MCE InAppMessage" })
        null
    }
}
