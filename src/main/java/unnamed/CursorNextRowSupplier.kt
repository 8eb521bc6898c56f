/*
 * Each call moves the shared cursor to its next row, and returns null once it is past the last
 * row.
 */
package unnamed

import android.database.Cursor

internal class CursorNextRowSupplier(private val cursor: Cursor) : () -> Cursor? {
    override fun invoke(): Cursor? = if (cursor.moveToNext()) cursor else null
}
