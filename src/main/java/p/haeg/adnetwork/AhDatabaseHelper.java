/*
 * Lazily created singleton that owns the "ah_db" SQLite file, builds its schema from DbSchema, and
 * runs upsert, delete, update and query operations described by a DbQuery. Each operation takes
 * the shared static lock, opens the database, works through a cursor, then closes the cursor and
 * the database before leaving the lock, so calls from different threads run one at a time. An
 * SQLiteException inside an operation is swallowed, and the method returns its default: ERROR, an
 * empty list, null or -1. Version changes drop every listed table and recreate it, so stored rows
 * do not survive a version bump.
 */
package p.haeg.adnetwork;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AhDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared monitor for singleton creation, schema work and every database operation; it is
     * public, so other code can synchronize on the same object.
     */
    public static final Object lock = new Object();
    public static AhDatabaseHelper instance;
    /**
     * Raising this number makes onUpgrade drop and recreate all tables on devices that hold an
     * older file.
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * Returns the cached helper when one exists and otherwise creates one under the lock; once an
     * instance exists, the context passed to later calls is not used.
     */
    public static AhDatabaseHelper getInstance(Context context) {
        AhDatabaseHelper mInstance = instance;
        if (mInstance == null) {
            synchronized (lock) {
                instance = new AhDatabaseHelper(context);
                mInstance = instance;
            }
        }
        return mInstance;
    }

    public AhDatabaseHelper(Context context) {
        this(context, "ah_db", null, DATABASE_VERSION);
    }

    // Name, factory and version arguments are ignored; the fixed database settings are always used
    public AhDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "ah_db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (lock) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any older on-disk version triggers a full drop and recreate, wiping stored rows; a call
        // whose old version is not lower does nothing.
        if (oldVersion < DATABASE_VERSION) {
            synchronized (lock) {
                // Dropping first means createTables starts with none of the listed tables present.
                dropTables(db);
                createTables(db);
            }
        }
    }

    public final void createTables(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

        List<String> tables = DbSchema.getCreateStatements();
        // All create statements run in one transaction and are committed together once
        // setTransactionSuccessful is reached.
        db.beginTransaction();
        for (String table : tables) {
            db.execSQL(table);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void dropTables(SQLiteDatabase db) {
        // Tables are dropped one by one outside a transaction, and IF EXISTS keeps a table that is
        // not there from raising an error.
        List<String> tableNames = DbSchema.getTableNames();

        for (String tableName : tableNames) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    /**
     * Updates the rows that match the selection when at least one exists, and otherwise inserts
     * the values as a new row. For example, selection "id=?" with args ["7"] and no row 7 leads to
     * an insert and INSERTED; null parameters or an SQLiteException give ERROR.
     */
    public AbNormalAdStatus upsertRecord(DbQuery parameters) {
        AbNormalAdStatus status = AbNormalAdStatus.ERROR;

        if (parameters == null) {
            return status;
        }

        try {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                // The existence check uses the same table, selection and args as the update below,
                // so a non-empty cursor means the update targets those rows.
                Cursor cursor = db.query(parameters.getTable(), parameters.getColumns(), parameters.getSelection(), parameters.getSelectionArgs(), null, null, null);

                if (cursor != null && cursor.getCount() >= 1) {
                    db.update(parameters.getTable(), parameters.getValues(), parameters.getSelection(), parameters.getSelectionArgs());
                    status = AbNormalAdStatus.UPDATED;
                } else {
                    // The status reflects which branch ran; the row id returned by insert is not
                    // examined.
                    db.insert(parameters.getTable(), null, parameters.getValues());
                    status = AbNormalAdStatus.INSERTED;
                }

                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed at the end of every call, so the next operation reopens
                // it through getWritableDatabase or getReadableDatabase.
                db.close();
            }
        } catch (SQLiteException ignore) {
        }

        return status;
    }

    /**
     * Deletes the rows that match the selection after a query confirms that any exist; null
     * parameters or an SQLiteException make the call return without deleting.
     */
    public void deleteRecord(DbQuery parameters) {
        if (parameters == null) {
            return;
        }

        try {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                Cursor cursor = db.query(parameters.getTable(), parameters.getColumns(), parameters.getSelection(), parameters.getSelectionArgs(), null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    db.delete(parameters.getTable(), parameters.getSelection(), parameters.getSelectionArgs());
                }

                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        } catch (SQLiteException ignore) {
        }
    }

    //get single entity from db
    public <E, T extends CursorMapperBase<E>> E querySingle(DbQuery parameters, T entityMapper) {
        if (parameters == null) {
            return null;
        }

        try {
            synchronized (lock) {
                SQLiteDatabase db = getReadableDatabase();
                // The DbQuery orderBy decides which row comes first, and only that row is mapped;
                // ordering by a column descending would yield the row with its highest value.
                Cursor cursor = db.query(parameters.getTable(), parameters.getColumns(), parameters.getSelection(), parameters.getSelectionArgs(), null, null, parameters.getOrderBy());

                if (cursor != null) {

                    if (cursor.getCount() < 1) {
                        cursor.close();
                        db.close();
                        return null;
                    }

                    // A new cursor sits before the first row, so it must be moved before the
                    // mapper reads from it.
                    cursor.moveToFirst();
                    E entity = entityMapper.map(cursor);
                    cursor.close();
                    db.close();
                    return entity;
                }
                // Reached only when query returned a null cursor.
                db.close();
            }
        } catch (SQLiteException ignore) {
        }
        return null;
    }

    //get list of entities from db
    public <E, T extends CursorMapperBase<E>> List<E> queryList(DbQuery parameters, T entityMapper) {
        // This list is returned on every path, so callers get an empty list rather than null on
        // null parameters, no rows or an error.
        List<E> listOfEntities = new ArrayList<>();

        if (parameters == null) return listOfEntities;

        try {
            synchronized (lock) {
                SQLiteDatabase db = getReadableDatabase();
                // Unlike querySingle, the DbQuery limit is applied here.
                Cursor cursor = db.query(parameters.getTable(), parameters.getColumns(), parameters.getSelection(), parameters.getSelectionArgs(), null, null, parameters.getOrderBy(), parameters.getLimit());

                if (cursor != null) {

                    if (cursor.getCount() < 1) {
                        cursor.close();
                        db.close();
                        return listOfEntities;
                    }

                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        E entity = entityMapper.map(cursor);
                        // Null mapper results are skipped, so the list can be shorter than the
                        // cursor's row count.
                        if (entity != null) {
                            listOfEntities.add(entity);
                        }
                        cursor.moveToNext();
                    }

                    cursor.close();
                    db.close();
                    return listOfEntities;
                }
                db.close();
            }
        } catch (SQLiteException ignore) {
        }
        return listOfEntities;
    }

    /**
     * Runs the DbQuery selection as a complete SQL statement through rawQuery, with the selection
     * args as bind values; the table, columns, order and limit are not used. Rows are mapped and
     * collected as in queryList.
     */
    public <E, T extends CursorMapperBase<E>> List<E> queryRawList(DbQuery parameters, T entityMapper) {
        List<E> listOfEntities = new ArrayList<>();

        if (parameters == null) return listOfEntities;

        try {
            synchronized (lock) {
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.rawQuery(parameters.getSelection(), parameters.getSelectionArgs());

                if (cursor != null) {

                    if (cursor.getCount() < 1) {
                        cursor.close();
                        db.close();
                        return listOfEntities;
                    }

                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        E entity = entityMapper.map(cursor);
                        if (entity != null) {
                            listOfEntities.add(entity);
                        }
                        cursor.moveToNext();
                    }

                    cursor.close();
                    db.close();
                    return listOfEntities;
                }
                db.close();
            }
        } catch (SQLiteException ignore) {
        }
        return listOfEntities;
    }

    /**
     * Updates the matching rows and returns the count from update, for example 2 when two rows
     * match. It returns -1 when parameters are null, when the check query finds no rows, or on an
     * SQLiteException.
     */
    public long updateRecord(DbQuery parameters) {
        long numUpdatedRows = -1L;
        if (parameters == null) {
            return numUpdatedRows;
        }

        try {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                // The order and limit apply only to this existence check; the update below uses
                // just the selection and its args.
                Cursor cursor = db.query(parameters.getTable(), parameters.getColumns(), parameters.getSelection(), parameters.getSelectionArgs(), null, null, parameters.getOrderBy(), parameters.getLimit());

                if (cursor != null && cursor.getCount() > 0) {
                    numUpdatedRows = db.update(parameters.getTable(), parameters.getValues(), parameters.getSelection(), parameters.getSelectionArgs());
                }

                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                return numUpdatedRows;
            }
        } catch (SQLiteException ignore) {
        }
        return numUpdatedRows;
    }
}
