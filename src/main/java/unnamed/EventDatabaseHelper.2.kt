/*
 * Owns the SQLite "event" table. It creates or upgrades the table by replaying numbered migration
 * steps, and offers query, save and delete on it. Query results are copied row by row into
 * ContentValues, and the cursor is closed before the list is returned.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "tracks.db", null, 2) {
    /**
     * A fresh database runs every step from 0 to 1, so it ends up with the same columns as an
     * upgraded one.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        (0 until 2).forEach { applyMigration(db, it) }
    }

    /**
     * Step n turns schema n into n+1. An upgrade from 1 to 2 runs only step 1, which adds
     * mergeKey.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        (oldVersion until newVersion).forEach { applyMigration(db, it) }
    }

    /**
     * Step numbers without a case do nothing, and a null db skips the SQL. A new schema version
     * needs both a new case here and a higher version in the constructor.
     */
    fun applyMigration(db: SQLiteDatabase?, version: Int) {
        when (version) {
            0 -> db?.execSQL("CREATE TABLE event (\n_id INTEGER PRIMARY KEY AUTOINCREMENT,\ncustomId TEXT,\nevent TEXT,\ntime INTEGER,\nckp TEXT,\nrnd TEXT,\ntype TEXT,\nspentTime INTEGER,\nisSent INTEGER\n);")
            1 -> db?.execSQL("ALTER TABLE event \nADD COLUMN mergeKey INTEGER DEFAULT 0")
            else -> {}
        }
    }

    /**
     * CursorNextRowSupplier drives generateSequence until the cursor runs out. toList reads every
     * row inside use, before the cursor closes. By default all columns are returned, ordered by
     * time ascending.
     */
    fun query(
        columns: Array<String>? = EventRecord.allColumns(),
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = "time ASC",
        limit: String? = null
    ): List<ContentValues> = readableDatabase.query(
        "event", columns, selection, selectionArgs, groupBy, having, orderBy, limit
    ).use { cursor -> generateSequence(CursorNextRowSupplier(cursor)).map(Companion::cursorRowToContentValues).toList() }

    /**
     * A record with an id is only ever updated, and the call returns the number of rows changed as
     * a Long. If no row has that id, the result is 0 and nothing is inserted. A record without an
     * id is inserted, and the call returns the new row id, or -1 if the insert fails.
     */
    fun save(record: EventRecord) = record.id?.let { primaryKey ->
        writableDatabase.update("event", record.toContentValues(), "_id = ?", arrayOf(primaryKey.toString())).toLong()
    } ?: writableDatabase.insert("event", null, record.toContentValues())

    /**
     * Returns the number of deleted rows.
     */
    fun delete(whereClause: String?, vararg whereArgs: String) = writableDatabase.delete("event", whereClause, whereArgs)

    companion object {
        // Each column is copied under its own name. NULL columns fall through to getString, so
        // they are stored as null.
        private fun cursorRowToContentValues(cursor: Cursor): ContentValues = ContentValues().also { values ->
            (0 until cursor.columnCount).forEach { column ->
                val name = cursor.columnNames[column]
                when (cursor.getType(column)) {
                    Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(column))
                    // FLOAT columns are read through getFloat, so they are stored as a Float.
                    Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getFloat(column))
                    Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(column))
                    else -> values.put(name, cursor.getString(column))
                }
            }
        }
    }
}
