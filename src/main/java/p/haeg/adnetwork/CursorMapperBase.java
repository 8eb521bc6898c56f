package p.haeg.adnetwork;

import android.database.Cursor;

/** Reads one entity from the current row of a cursor. */
public abstract class CursorMapperBase<E> {

    /**
     * Reads the row the cursor is on without moving the cursor.
     */
    public abstract E map(Cursor cursor);
}
