/*
 * Declares how triggers are stored: adding or updating one, optionally for a user, and looking
 * them up by id or by key for a user. It also counts app opens per trigger and prunes triggers
 * missing from a payload.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage

import com.salesforce.marketingcloud.inappmessagingfeature.events.Trigger
import org.json.JSONArray
import org.json.JSONException

interface TriggerStorage {

    @Throws(JSONException::class)
    fun addOrUpdate(trigger: Trigger, user: String? = null)

    fun getById(id: String): Trigger?

    fun triggersForKeyForUser(key: String, user: String): List<Trigger>

    fun incrementAppOpenCount()

    fun appOpenCountForTrigger(trigger: Trigger): Int

    fun getContentForLogging(): JSONArray

    fun removeTriggersWhereIdNotIn(triggerIdsInPayload: Collection<String>, source: String? = null): Int
}
