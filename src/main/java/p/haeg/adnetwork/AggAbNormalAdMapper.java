/*
 * Converts between abnormal_agg_table rows and AggAbNormalAd, with map and toContentValues using
 * the same nine columns, so a row read and written back keeps all of them. Every column, ads and
 * last_seen included, is required, because getColumnIndexOrThrow throws when one is missing.
 */
package p.haeg.adnetwork;

import android.content.ContentValues;
import android.database.Cursor;

import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

/** Maps AggAbNormalAd to abnormal_agg_table rows. */
public class AggAbNormalAdMapper extends CursorMapperBase<AggAbNormalAd> {

    @Override
    public AggAbNormalAd map(Cursor cursor) {
        AggAbNormalAd agg = new AggAbNormalAd();
        agg.setGUuid(cursor.getString(cursor.getColumnIndexOrThrow("guuid")));
        agg.setCid(cursor.getString(cursor.getColumnIndexOrThrow("cid")));
        agg.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
        agg.setAdt(cursor.getInt(cursor.getColumnIndexOrThrow("adt")));
        agg.setAdf(cursor.getInt(cursor.getColumnIndexOrThrow("adf")));
        agg.setAdfc(cursor.getInt(cursor.getColumnIndexOrThrow("adfc")));
        agg.setNumberOfAds(cursor.getInt(cursor.getColumnIndexOrThrow("ads")));
        agg.setPreviousSeen(cursor.getLong(cursor.getColumnIndexOrThrow("prev_seen")));
        agg.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("last_seen")));
        return agg;
    }

    public ContentValues toContentValues(AggAbNormalAd agg) {
        ContentValues values = new ContentValues();
        values.put("guuid", agg.getGUuid());
        values.put("cid", agg.getCid());
        values.put("uid", agg.getUid());
        values.put("adt", agg.getAdt());
        values.put("adf", agg.getAdf());
        values.put("adfc", agg.getAdfc());
        // The count goes under ads, the column AbNormalAdMapper prefers over nads when reading.
        values.put("ads", agg.getNumberOfAds());
        values.put("prev_seen", agg.getPreviousSeen());
        values.put("last_seen", agg.getLastSeen());
        return values;
    }
}
