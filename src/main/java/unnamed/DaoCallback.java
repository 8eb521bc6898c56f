/*
 * Defers a call into the work-info DAO with a fixed connection: the ArrayMap argument goes to the
 * DAO's static e when contentKind is 0, and to its static a for any other value.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

public final class DaoCallback implements Callback {
    public final int contentKind;
    public final RawWorkInfoDao_Impl dao;
    public final SQLiteConnection db;

    public DaoCallback(RawWorkInfoDao_Impl dao, SQLiteConnection connection, int i) {
        this.contentKind = i;
        this.dao = dao;
        this.db = connection;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-ArrayMap argument fails here with a ClassCastException.
        ArrayMap arrayMap = (ArrayMap) obj;
        switch (this.contentKind) {
            case 0:
                return RawWorkInfoDao_Impl.e(this.dao, this.db, arrayMap);
            default:
                return RawWorkInfoDao_Impl.a(this.dao, this.db, arrayMap);
        }
    }
}
