/*
 * Persists EventRecord rows in a single SQLite table. Records become ContentValues on write, and
 * cursor rows become records again on read, with the data field passed through the DataEncoder
 * both ways. A save inserts a record without an id and updates one that has an id. Queries return
 * only rows that decode to valid records. The schema is built by replaying createSchema once for
 * each version step.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** SQLite helper that stores [EventRecord]s in the events table, with their data encoded by [dataEncoder]. */
internal class EventDatabaseHelper(
    context: Context,
    private val dataEncoder: DataEncoder
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /** Inserts the event, or updates it when it already has an id. */
    fun save(eventRecord: EventRecord): Long = when (val id = eventRecord.id) {
        // A null id means a new row, and insert returns the new row id, or -1 on failure. The
        // update branch instead returns the count of rows changed, so the resulting Long means
        // different things on each branch.
        null -> writableDatabase.insert(EVENT_TABLE, null, eventRecord.toContentValues())
        else -> writableDatabase.update(
            EVENT_TABLE,
            eventRecord.toContentValues(),
            "_id = ?",
            arrayOf(id.toString())
        ).toLong()
    }

    /**
     * The id is not written, so SQLite assigns it on insert and an update never rewrites it.
     */
    fun EventRecord.toContentValues(): ContentValues = ContentValues().apply {
        put(DATA_COL, dataEncoder.encode(data))
        put(TIME_COL, date)
        put(IS_SENT, isSent)
    }

    /**
     * A null where deletes every row; the result is the number of rows removed.
     */
    fun deleteEvents(where: String?, vararg selectionArgs: String): Int =
        writableDatabase.delete(EVENT_TABLE, where, selectionArgs)

    /** Queries events from the database, by default sorted by time in ascending order.
     *
     * Only events whose [EventRecord.isValid] is true are returned.
     */
    @Suppress("LongParameterList")
    fun queryEvents(
        columns: Array<String> = EventRecord.allColumns,
        where: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = "$TIME_COL ASC",
        limit: String? = null,
    ): List<EventRecord> =
        readableDatabase.query(
            /* table = */ EVENT_TABLE,
            /* columns = */ columns,
            /* selection = */ where,
            /* selectionArgs = */ selectionArgs,
            /* groupBy = */ groupBy,
            /* having = */ having,
            /* orderBy = */ orderBy,
            /* limit = */ limit,
        ).use { cursor ->
            generateSequence { cursor.takeIf(Cursor::moveToNext) }
                .map(Companion::cursorRowToContentValues)
                .map { it.toEventRecord() }
                .filter { it.isValid }
                .toList()
        }

    /**
     * Rows read with the default columns include _id, so records from queryEvents keep their ids
     * and a later save updates them instead of inserting copies. isSent comes back as the stored
     * integer value.
     */
    fun ContentValues.toEventRecord(): EventRecord = EventRecord(
        data = dataEncoder.decode(getAsString(DATA_COL)),
        date = getAsLong(TIME_COL),
        id = getAsLong("_id"),
        isSent = getAsBoolean(IS_SENT),
    )

    /** Upgrades the event database to a given version. */
    fun createSchema(db: SQLiteDatabase, version: Int) {
        // Only version 0 has a step, and it creates the table that the current version 1 uses.
        when (version) {
            0 -> db.execSQL(
                """
                CREATE TABLE $EVENT_TABLE (
                _id INTEGER PRIMARY KEY AUTOINCREMENT,
                $DATA_COL TEXT NOT NULL,
                $TIME_COL INTEGER,
                $IS_SENT INTEGER
                );
            """.trimIndent()
            )
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.let { createSchema(it, version = 0) }
    }

    /**
     * Replays the steps for versions oldVersion through newVersion - 1, in order. With
     * DATABASE_VERSION at 1, no step beyond version 0 exists.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db != null) {
            (oldVersion..<newVersion).forEach { version ->
                createSchema(db, version)
            }
        }
    }

    private companion object {
        const val DATABASE_NAME = "events.db"

        const val DATABASE_VERSION = 1

        const val EVENT_TABLE = "events"
        const val DATA_COL = "data"
        const val TIME_COL = "time"
        const val IS_SENT = "isSent"

        /**
         * Copies every column according to its SQLite type. NULL values fall to the else branch,
         * where getString yields null.
         */
        private fun cursorRowToContentValues(cursor: Cursor): ContentValues =
            ContentValues().apply {
                for (col in 0 until cursor.columnCount) {
                    val colName = cursor.columnNames[col]
                    when (cursor.getType(col)) {
                        Cursor.FIELD_TYPE_BLOB -> put(colName, cursor.getBlob(col))
                        Cursor.FIELD_TYPE_FLOAT -> put(colName, cursor.getFloat(col))
                        Cursor.FIELD_TYPE_INTEGER -> put(colName, cursor.getLong(col))
                        else -> put(colName, cursor.getString(col))
                    }
                }
            }
    }
}
