/*
 * Stores in-app triggers as plain JSON text in a SQLite table keyed by trigger id, beside a
 * lowercased key and a user column so lookups can match a user's own triggers together with the
 * shared ones. addOrUpdate updates first and inserts only on a miss, which keeps each row's
 * app-open counter across re-downloads. incrementAppOpenCount advances every stored trigger at
 * once, and appOpenCountForTrigger reads one back. initTable must run before the other methods.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.inappmessagingfeature.events.Trigger
import com.salesforce.marketingcloud.inappmessagingfeature.storage.TriggerStorage
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * The triggers in the module's database, by event name ([Trigger.key]) and the user they were
 * delivered for ("" for every user), with the number of app opens seen since each was stored.
 */
internal class TriggerDbStorage(private val db: SQLiteDatabase) : TriggerStorage {

    /**
     * The update leaves app_open_count alone, so re-storing a trigger keeps its count, and a newly
     * inserted row starts at the default of 0.
     */
    override fun addOrUpdate(trigger: Trigger, user: String?) {
        val values = ContentValues().apply {
            // The key is stored lowercased, and the lookup lowercases its argument too, so
            // "AppOpen" and "appopen" match.
            put(COLUMN_KEY, trigger.key.lowercase())
            // A null user is stored as "", which every user's lookup includes.
            put(COLUMN_USER, user ?: "")
            put(COLUMN_SOURCE, trigger.source.name)
            put(COLUMN_TRIGGER, trigger.toJson().toString())
        }
        if (db.update(TABLE_NAME, values, "$COLUMN_ID = ?", arrayOf(trigger.id)) == 0) {
            values.put(COLUMN_ID, trigger.id)
            db.insertOrThrow(TABLE_NAME, null, values)
        }
    }

    override fun getById(id: String): Trigger? =
        db.query(TABLE_NAME, null, "$COLUMN_ID = ?", arrayOf(id), null, null, null).use {
            if (it.moveToFirst()) it.toTrigger() else null
        }

    /**
     * For example key "Purchase" and user "u1" matches rows with key "purchase" whose user is "u1"
     * or "". Rows that fail to parse are dropped by mapNotNull.
     */
    override fun triggersForKeyForUser(key: String, user: String): List<Trigger> =
        db.query(TABLE_NAME, null, "$COLUMN_KEY = ? AND $COLUMN_USER IN (?, '')", arrayOf(key.lowercase(), user), null, null, null).use {
            generateSequence { if (it.moveToNext()) it else null }.mapNotNull { cursor -> cursor.toTrigger() }.toList()
        }

    override fun incrementAppOpenCount() {
        // One statement with no WHERE clause increments every trigger row.
        db.execSQL("UPDATE $TABLE_NAME SET $COLUMN_APP_OPEN_COUNT = $COLUMN_APP_OPEN_COUNT + 1")
    }

    override fun appOpenCountForTrigger(trigger: Trigger): Int =
        db.query(TABLE_NAME, arrayOf(COLUMN_APP_OPEN_COUNT), "$COLUMN_ID = ?", arrayOf(trigger.id), null, null, null).use {
            // Returns 0 when the trigger has no row.
            if (it.moveToFirst()) it.getInt(0) else 0
        }

    override fun getContentForLogging(): JSONArray = JSONArray().apply {
        db.query(TABLE_NAME, arrayOf(COLUMN_ID, COLUMN_KEY, COLUMN_SOURCE, COLUMN_APP_OPEN_COUNT), null, null, null, null, null).use {
            while (it.moveToNext()) {
                put(JSONObject().put("id", it.getString(0)).put("key", it.getString(1)).put("source", it.getString(2)).put("appOpenCount", it.getInt(3)))
            }
        }
    }

    /**
     * Given ids ["t1"] and source "push", the where clause becomes "id NOT IN (?) AND source = ?".
     * A null source prunes across all sources. Returns the number of rows deleted.
     */
    override fun removeTriggersWhereIdNotIn(triggerIdsInPayload: Collection<String>, source: String?): Int {
        var where = "$COLUMN_ID NOT IN (${triggerIdsInPayload.joinToString(",") { "?" }})"
        val args = triggerIdsInPayload.toMutableList()
        if (source != null) {
            where += " AND $COLUMN_SOURCE = ?"
            args.add(source)
        }
        return db.delete(TABLE_NAME, where, args.toTypedArray())
    }

    /**
     * Parses the stored JSON with the producer named in the source column. A bad JSON string or
     * unknown enum name is logged and yields null.
     */
    private fun Cursor.toTrigger(): Trigger? = try {
        Trigger.fromJson(
            JSONObject(getString(getColumnIndexOrThrow(COLUMN_TRIGGER))),
            Event.Producer.valueOf(getString(getColumnIndexOrThrow(COLUMN_SOURCE)))
        )
    } catch (e: Exception) {
        SdkLogger.IAM.e(TAG, e) { "Unable to read a stored trigger" }
        null
    }

    companion object {
        private const val TAG = "TriggerDbStorage"
        const val TABLE_NAME = "triggers"
        const val COLUMN_ID = "id"
        const val COLUMN_KEY = "key"
        const val COLUMN_USER = "user"
        const val COLUMN_SOURCE = "source"
        const val COLUMN_APP_OPEN_COUNT = "app_open_count"
        const val COLUMN_TRIGGER = "trigger"

        /**
         * Runs as CREATE TABLE IF NOT EXISTS, so it can run on every open, but an existing table
         * keeps its old columns.
         */
        fun initTable(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                    "$COLUMN_ID TEXT PRIMARY KEY, " +
                    "$COLUMN_KEY TEXT NOT NULL, " +
                    "$COLUMN_USER TEXT NOT NULL DEFAULT '', " +
                    "$COLUMN_SOURCE TEXT NOT NULL, " +
                    "$COLUMN_APP_OPEN_COUNT INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_TRIGGER TEXT NOT NULL)"
            )
        }
    }
}
