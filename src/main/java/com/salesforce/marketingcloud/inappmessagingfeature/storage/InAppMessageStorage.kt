/*
 * Declares how in-app messages are stored. It covers adding or updating them, looking them up by
 * id, tracking display counts and suppression, and pruning them by id set or by expiry cutoff. It
 * also picks one message to present from a set of ids and lists the media URLs across every stored
 * message.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import org.json.JSONArray
import org.json.JSONException

interface InAppMessageStorage {

    @Retention(AnnotationRetention.SOURCE)
    annotation class InsertResult

    @InsertResult
    @Throws(JSONException::class)
    fun addOrUpdate(message: InAppMessage): Int

    fun getById(id: String): InAppMessage?

    fun incrementDisplayCount(message: InAppMessage)

    fun removeMessagesWhereIdNotIn(ids: Collection<String>, source: String? = null): Int

    fun setSuppressed(messageId: String, suppressed: Boolean)

    fun isSuppressed(messageId: String): Boolean

    fun storeDisplayCountIfGreater(messageId: String, newDisplayCount: Int)

    fun getContentForLogging(): JSONArray

    fun mediaUrlsForAllMessages(): List<String>

    /**
     * The default cutoff is the clock time at the moment of the call.
     */
    fun removeExpiredMessages(cutoffTimeMillis: Long = System.currentTimeMillis()): Int

    fun resolveMessageToPresent(ids: Collection<String>): InAppMessage?

    fun removeMessagesWhereIdIn(ids: Collection<String>, source: String? = null): Int

    companion object {
        const val ADDED = 1
        const val UPDATED = 2
    }
}
