/*
 * Keeps in-app messages in one SQLite table, one row per message id, where only the encrypted JSON
 * column can rebuild a message and the plain columns exist so SQL can filter, sort and count
 * without decrypting. Every write goes through addOrUpdate, which tries an update first and
 * inserts only when no row matched, so the locally tracked display count and suppression flag
 * survive a re-download. Reads go through Cursor.toMessage, which decrypts, parses and then
 * overlays the row's display count. The table must exist, via initAll, before any other method
 * runs.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.storage.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessagingfeature.storage.InAppMessageStorage
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * The in-app messages in the module's database. The message itself is kept encrypted; the columns
 * beside it hold what the queries select on and the local display state (count, suppression).
 */
internal class InAppMessageDbStorage(
    private val db: SQLiteDatabase,
    private val encryptionManager: EncryptionManager,
) : InAppMessageStorage {

    /**
     * Returns UPDATED when the update touched a row. Otherwise it adds the id and inserts, and
     * returns ADDED. A new row gets display_count 0, suppressed 0 and priority 0 from the schema
     * defaults, because values never carries those columns.
     */
    override fun addOrUpdate(message: InAppMessage): Int {
        val values = ContentValues().apply {
            put(COLUMN_SOURCE, message.source.name)
            put(COLUMN_PRIORITY, message.priority)
            // A missing start or end date is stored as NULL, which resolveMessageToPresent treats
            // as open-ended and removeExpiredMessages never deletes.
            put(COLUMN_START_DATE, message.startDateUtc?.time)
            put(COLUMN_END_DATE, message.endDateUtc?.time)
            put(COLUMN_DISPLAY_LIMIT, message.displayLimit)
            put(COLUMN_MEDIA_URL, message.media?.url)
            put(COLUMN_MESSAGE, encryptionManager.encrypt(message.json))
        }
        // An update keeps the display count and suppression the device has recorded.
        if (db.update(TABLE_NAME, values, "$COLUMN_ID = ?", arrayOf(message.id)) > 0) {
            return InAppMessageStorage.UPDATED
        }
        // The id is added only for the insert, because the update already matches the row by id in
        // its where clause.
        values.put(COLUMN_ID, message.id)
        db.insertOrThrow(TABLE_NAME, null, values)
        return InAppMessageStorage.ADDED
    }

    /**
     * Returns null both when no row has this id and when the stored row cannot be decrypted or
     * parsed.
     */
    override fun getById(id: String): InAppMessage? =
        db.query(TABLE_NAME, null, "$COLUMN_ID = ?", arrayOf(id), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) cursor.toMessage() else null
        }

    /**
     * The increment happens inside SQL, so no value is read back and rewritten. An id with no row
     * changes nothing.
     */
    override fun incrementDisplayCount(message: InAppMessage) {
        db.execSQL(
            "UPDATE $TABLE_NAME SET $COLUMN_DISPLAY_COUNT = $COLUMN_DISPLAY_COUNT + 1 WHERE $COLUMN_ID = ?",
            arrayOf(message.id)
        )
    }

    override fun removeMessagesWhereIdNotIn(ids: Collection<String>, source: String?): Int =
        removeWhere("NOT IN", ids, source)

    override fun removeMessagesWhereIdIn(ids: Collection<String>, source: String?): Int =
        removeWhere("IN", ids, source)

    /**
     * Builds one "?" per id, for example ids ["a","b"] with source "push" gives "id NOT IN (?,?)
     * AND source = ?" and args [a, b, push]. A null source deletes across all sources. Returns the
     * number of rows deleted.
     */
    private fun removeWhere(operator: String, ids: Collection<String>, source: String?): Int {
        val placeholders = ids.joinToString(",") { "?" }
        var where = "$COLUMN_ID $operator ($placeholders)"
        val args = ids.toMutableList()
        if (source != null) {
            where += " AND $COLUMN_SOURCE = ?"
            args.add(source)
        }
        return db.delete(TABLE_NAME, where, args.toTypedArray())
    }

    override fun setSuppressed(messageId: String, suppressed: Boolean) {
        // Suppression is stored as 1 or 0. isSuppressed reads back only the value 1 as true, and
        // an id with no row is not updated here.
        val values = ContentValues().apply { put(COLUMN_SUPPRESSED, if (suppressed) 1 else 0) }
        db.update(TABLE_NAME, values, "$COLUMN_ID = ?", arrayOf(messageId))
    }

    override fun isSuppressed(messageId: String): Boolean =
        db.query(TABLE_NAME, arrayOf(COLUMN_SUPPRESSED), "$COLUMN_ID = ?", arrayOf(messageId), null, null, null).use {
            // An id with no row reads as not suppressed.
            it.moveToFirst() && it.getInt(0) == 1
        }

    override fun storeDisplayCountIfGreater(messageId: String, newDisplayCount: Int) {
        // The comparison sits in the WHERE clause, so the count only grows: stored 3 with new 5
        // becomes 5, while stored 3 with new 2 stays 3. newDisplayCount is bound twice, once for
        // SET and once for the comparison.
        db.execSQL(
            "UPDATE $TABLE_NAME SET $COLUMN_DISPLAY_COUNT = ? WHERE $COLUMN_ID = ? AND $COLUMN_DISPLAY_COUNT < ?",
            arrayOf(newDisplayCount, messageId, newDisplayCount)
        )
    }

    /**
     * Lists id, source, display count and suppression for each row without touching the encrypted
     * message column.
     */
    override fun getContentForLogging(): JSONArray = JSONArray().apply {
        db.query(TABLE_NAME, arrayOf(COLUMN_ID, COLUMN_SOURCE, COLUMN_DISPLAY_COUNT, COLUMN_SUPPRESSED), null, null, null, null, null).use {
            while (it.moveToNext()) {
                put(JSONObject().put("id", it.getString(0)).put("source", it.getString(1)).put("displayCount", it.getInt(2)).put("suppressed", it.getInt(3) == 1))
            }
        }
    }

    override fun mediaUrlsForAllMessages(): List<String> =
        db.query(TABLE_NAME, arrayOf(COLUMN_MEDIA_URL), "$COLUMN_MEDIA_URL IS NOT NULL", null, null, null, null).use {
            // Yields one entry per row that has a URL, so a URL shared by two messages appears
            // twice.
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }

    /**
     * Deletes rows whose end date lies before the cutoff and keeps rows with no end date. Returns
     * the number deleted.
     */
    override fun removeExpiredMessages(cutoffTimeMillis: Long): Int =
        db.delete(TABLE_NAME, "$COLUMN_END_DATE IS NOT NULL AND $COLUMN_END_DATE < ?", arrayOf(cutoffTimeMillis.toString()))

    /**
     * Of the given messages, the one of highest priority that is running now, not suppressed and
     * below its display limit.
     */
    override fun resolveMessageToPresent(ids: Collection<String>): InAppMessage? {
        // An empty id list returns null without running a query.
        if (ids.isEmpty()) return null
        // One timestamp serves both window checks: start <= now < end. With start 1000 and end
        // 2000, now 1500 qualifies but now 2000 does not.
        val now = System.currentTimeMillis().toString()
        val where = "$COLUMN_ID IN (${ids.joinToString(",") { "?" }})" +
            " AND $COLUMN_SUPPRESSED = 0 AND $COLUMN_DISPLAY_COUNT < $COLUMN_DISPLAY_LIMIT" +
            " AND ($COLUMN_START_DATE IS NULL OR $COLUMN_START_DATE <= ?)" +
            " AND ($COLUMN_END_DATE IS NULL OR $COLUMN_END_DATE > ?)"
        // The args follow the placeholder order, ids first and then now twice. Rows come back
        // sorted by priority, highest first, and the first row's message is returned.
        return db.query(TABLE_NAME, null, where, (ids + now + now).toTypedArray(), null, null, "$COLUMN_PRIORITY DESC").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toMessage() else null }.firstOrNull()
        }
    }

    /**
     * Decrypts the message column, parses it with the producer named in the source column, and
     * replaces displayCount with the row's value so local displays win over the JSON. Any failure,
     * such as decryption, JSON or an unknown enum name, is logged and turned into null.
     */
    private fun Cursor.toMessage(): InAppMessage? = try {
        InAppMessage.fromJson(
            JSONObject(encryptionManager.decrypt(getString(getColumnIndexOrThrow(COLUMN_MESSAGE)))),
            Event.Producer.valueOf(getString(getColumnIndexOrThrow(COLUMN_SOURCE)))
        ).copy(displayCount = getInt(getColumnIndexOrThrow(COLUMN_DISPLAY_COUNT)))
    } catch (e: Exception) {
        SdkLogger.IAM.e(TAG, e) { "Unable to read a stored in-app message" }
        null
    }

    companion object {
        private const val TAG = "InAppMessageDbStorage"
        const val TABLE_NAME = "in_app_messages"
        const val COLUMN_ID = "id"
        const val COLUMN_SOURCE = "source"
        const val COLUMN_PRIORITY = "priority"
        const val COLUMN_START_DATE = "start_date"
        const val COLUMN_END_DATE = "end_date"
        const val COLUMN_DISPLAY_LIMIT = "display_limit"
        const val COLUMN_DISPLAY_COUNT = "display_count"
        const val COLUMN_SUPPRESSED = "suppressed"
        const val COLUMN_MEDIA_URL = "media_url"
        const val COLUMN_MESSAGE = "message"

        /**
         * CREATE TABLE IF NOT EXISTS lets this run on every open without error, but it leaves an
         * existing table's columns unchanged.
         */
        fun initAll(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                    "$COLUMN_ID TEXT PRIMARY KEY, " +
                    "$COLUMN_SOURCE TEXT NOT NULL, " +
                    "$COLUMN_PRIORITY INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_START_DATE INTEGER, " +
                    "$COLUMN_END_DATE INTEGER, " +
                    "$COLUMN_DISPLAY_LIMIT INTEGER NOT NULL, " +
                    "$COLUMN_DISPLAY_COUNT INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_SUPPRESSED INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_MEDIA_URL TEXT, " +
                    "$COLUMN_MESSAGE TEXT NOT NULL)"
            )
        }
    }
}
