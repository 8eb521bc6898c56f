package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

    public abstract class NamedDatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructs a helper.
         *
         * @param context The context.
         * @param schemaVersion The schema version for this database.
         * @param name The database name; an empty name opens an in-memory database.
         */
        public NamedDatabaseHelper(Context context, int schemaVersion, String name) {
            // An empty name becomes null, which SQLiteOpenHelper treats as an in-memory database;
            // a null name throws NullPointerException here.
            super(context, name.equals("") ? null : name, null, schemaVersion);
        }
    }
