/*
 * Mutable holder for one Android Cursor, reassigned through its public field.
 */
package unnamed;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
}
