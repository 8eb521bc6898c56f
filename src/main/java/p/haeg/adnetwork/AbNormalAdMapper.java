/*
 * Converts between abnormal_table rows and AbNormalAd: map reads the cursor's current row, and
 * toContentValues builds the values to write back. Both use the same short column names except for
 * the seen count, which is written as nads but read from ads whenever the cursor carries an ads
 * column.
 */
package p.haeg.adnetwork;

import android.content.ContentValues;
import android.database.Cursor;

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;

/** Maps AbNormalAd to abnormal_table rows; the aggregate's ads and last_seen are read when joined. */
public class AbNormalAdMapper extends CursorMapperBase<AbNormalAd> {

    @Override
    public AbNormalAd map(Cursor cursor) {
        AbNormalAd ad = new AbNormalAd();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so each of
        // these eight columns must be in the query.
        ad.setPimp_id(cursor.getString(cursor.getColumnIndexOrThrow("puuid")));
        ad.setImp_id(cursor.getString(cursor.getColumnIndexOrThrow("iuuid")));
        ad.setCreative_id(cursor.getString(cursor.getColumnIndexOrThrow("cid")));
        ad.setUnit_id(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
        ad.setAd_type(cursor.getInt(cursor.getColumnIndexOrThrow("adt")));
        ad.setAd_format(cursor.getInt(cursor.getColumnIndexOrThrow("adf")));
        ad.setAd_format_class(cursor.getInt(cursor.getColumnIndexOrThrow("adfc")));
        ad.setDisplay_time(cursor.getLong(cursor.getColumnIndexOrThrow("dt")));
        // getColumnIndex returns -1 when ads is absent. For example, a row with ads 5 and nads 2
        // yields number_of_seen 5, and without ads it yields 2.
        int ads = cursor.getColumnIndex("ads");
        ad.setNumber_of_seen(ads >= 0 ? cursor.getInt(ads) : cursor.getInt(cursor.getColumnIndexOrThrow("nads")));
        int lastSeen = cursor.getColumnIndex("last_seen");
        // Without a last_seen column the ad's last_seen is left unset.
        if (lastSeen >= 0) {
            ad.setLast_seen(cursor.getLong(lastSeen));
        }
        return ad;
    }

    public ContentValues toContentValues(AbNormalAd ad) {
        ContentValues values = new ContentValues();
        values.put("puuid", ad.getPimp_id());
        values.put("iuuid", ad.getImp_id());
        values.put("cid", ad.getCreative_id());
        values.put("uid", ad.getUnit_id());
        values.put("adt", ad.getAd_type());
        values.put("adf", ad.getAd_format());
        values.put("adfc", ad.getAd_format_class());
        values.put("dt", ad.getDisplay_time());
        // last_seen is not among the columns written here.
        values.put("nads", ad.getNumber_of_seen());
        return values;
    }
}
