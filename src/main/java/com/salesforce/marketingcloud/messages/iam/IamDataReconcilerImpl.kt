/*
 * Walks a rules array, finds each node named "inAppMessages" and, for every item there with a
 * non-empty id, raises its "displayCount" to the locally stored count when that is higher. The
 * caller's JSON objects are changed in place and nothing is returned, so callers read the result
 * from the same array.
 */
package com.salesforce.marketingcloud.messages.iam

import com.salesforce.marketingcloud.MCLogger
import com.salesforce.marketingcloud.storage.InAppMessageStorage

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class IamDataReconcilerImpl(private val inAppMessageStorage: InAppMessageStorage) :
    IamDataReconciler {

    override fun reconcile(rules: JSONArray) {
        for (i in 0 until rules.length()) {
            // Entries that are not JSON objects are skipped rather than failing the whole pass.
            val node = rules.optJSONObject(i) ?: continue
            if ("inAppMessages" == node.optString("name")) {
                reconcileInAppMessagesNode(node)
            }
        }
    }

    private fun reconcileInAppMessagesNode(node: JSONObject) {
        val items = node.optJSONArray("items") ?: return
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            reconcileMessageItem(item)
        }
    }

    internal fun reconcileMessageItem(item: JSONObject) {
        val messageId = item.optString("id")
        // A missing id gives an empty string from optString, so such items are skipped.
        if (messageId.isNullOrEmpty()) return

        try {
            reconcileDisplayCount(item, messageId)
        } catch (e: Exception) {
            MCLogger.e(TAG, e) { "Failed to reconcile message item: $messageId" }
        }
    }

    // Keeps the higher of the server and locally stored display counts.
    @Throws(JSONException::class)
    private fun reconcileDisplayCount(item: JSONObject, messageId: String) {
        // A missing or non-numeric count counts as 0.
        val serverCount = item.optInt(KEY_DISPLAY_COUNT, 0)
        val localCount = inAppMessageStorage.getDisplayCount(messageId)
        // With server 2 and local 5, the item gets 5; with server 5 and local 2, the item is left
        // untouched.
        val reconciled = maxOf(serverCount, localCount)
        if (reconciled != serverCount) {
            MCLogger.d(TAG) {
                "Reconciled displayCount for message[$messageId]: server=$serverCount, local=$localCount, reconciled=$reconciled"
            }
            item.put(KEY_DISPLAY_COUNT, reconciled)
        }
    }

    companion object {
        private const val KEY_DISPLAY_COUNT = "displayCount"
        private val TAG = MCLogger.createTag("IamDataReconciler")
    }
}
