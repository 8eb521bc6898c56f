/*
 * Keeps an in-memory copy of per-creative aggregate rows, keyed by a random GUUID, plus a map from
 * impression id to that GUUID, and mirrors both into "abnormal_agg_table" and "abnormal_table"
 * through SdkStorage. recordDisplay is the entry point: it validates the ad, calls checkAggregate
 * to load or create the aggregate and check the display limit, inserts the ad row, then calls
 * updateAggregate to raise the count. isWithinLimit resets an aggregate's count once the
 * configured window has passed since it was last seen. getPendingAds and deleteAds page out rows
 * whose puuid differs from the current session id. The two maps are plain HashMaps with no locking
 * beyond singleton creation.
 */
package p.haeg.adnetwork;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;
import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.Lists;
import unnamed.SqlBuilder;

public class AbnormalAdCache {

    // Keyed by aggregate GUUID
    public final Map<String, AggAbNormalAd> aggAdsByGuid = new HashMap<>();

    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread reading a
     * non-null value also sees the fully constructed object.
     */
    public static volatile AbnormalAdCache INSTANCE;

    /**
     * Filled by checkAggregate the first time an impression id is seen; nothing in this class
     * removes entries, so later calls for the same id reuse the cached GUUID without a database
     * lookup.
     */
    public final Map<String, String> guidByImpId = new HashMap<>();
    public final AbNormalAdMapper adValuesMapper = new AbNormalAdMapper();
    public final AggAbNormalAdMapper aggValuesMapper = new AggAbNormalAdMapper();


    /**
     * Targets rows with et, blocked and rt at their unset values (-1, 0, -1) whose puuid is not
     * the current session id, and writes the given time into rt with killed set. The query is
     * built with descending dt order and a limit of 1.
     */
    public void markKilled(long timestamp) {
        StringBuilder where = SqlBuilder.build("et =? AND blocked =? AND rt =? AND puuid !=?");
        ContentValues values = new ContentValues();
        values.put("rt", timestamp);
        values.put("killed", true);

        DbQuery query = new DbQuery("abnormal_table", where, new String[]{
                "-1", "0", "-1", AdSdkConfig2.INSTANCE.getSessionId().toString()
        }, values, DbQuery.Order.DESCENDING, "dt", 1);

        SdkStorage.getInstance().update(query);
    }


    /**
     * Acts only when the insert reported INSERTED. Requires checkAggregate to have run for the
     * same impression id, since both the GUUID and the cached aggregate are looked up without a
     * null check. A fresh aggregate object replaces the cached one rather than mutating it.
     */
    public final void updateAggregate(AbNormalAd abNormalAd, AbNormalAdStatus result) {
        if (result == AbNormalAdStatus.INSERTED) {
            String guuid = guidByImpId.get(abNormalAd.getImp_id());
            int currentNumberOfAds = aggAdsByGuid.get(guuid).getNumberOfAds();
            AggAbNormalAd aggAd = new AggAbNormalAd();
            aggAd.setGUuid(guuid);
            aggAd.setCid(abNormalAd.getCreative_id());
            aggAd.setUid(abNormalAd.getUnit_id());
            aggAd.setAdt(abNormalAd.getAd_type());
            aggAd.setAdf(abNormalAd.getAd_format());
            aggAd.setAdfc(abNormalAd.getAd_format_class());
            aggAd.setNumberOfAds(currentNumberOfAds + 1);
            // Trace: a new aggregate starts at -1, so the first insert gives 0 and lastSeen is
            // left unset; the second gives 1 and lastSeen takes the previous display time, which
            // previousSeen then replaces with this ad's display time.
            if (aggAd.getNumberOfAds() > 0) {
                aggAd.setLastSeen(aggAdsByGuid.get(guuid).getPreviousSeen());
            }
            aggAd.setPreviousSeen(abNormalAd.getDisplay_time());

            // The row is matched on the five creative fields, not on guuid, which is the same key
            // checkAggregate uses to find it.
            DbQuery query = new DbQuery("abnormal_agg_table", new String[]{
                    "cid", "uid", "adt", "adf", "adfc"
            }, new String[]{
                    abNormalAd.getCreative_id(), abNormalAd.getUnit_id(),
                    String.valueOf(abNormalAd.getAd_type()), String.valueOf(abNormalAd.getAd_format()),
                    String.valueOf(abNormalAd.getAd_format_class())
            }, aggValuesMapper.toContentValues(aggAd));
            SdkStorage.getInstance().update(query);
            aggAdsByGuid.put(guuid, aggAd);
        }
    }

    /**
     * Hits the database only on the first sighting of an impression id. It takes the matching
     * aggregate with the lowest _id, or inserts a new one. The return value is the limit check for
     * that aggregate's GUUID.
     */
    public final boolean checkAggregate(AbNormalAd abNormalAd) {
        String impId = abNormalAd.getImp_id();
        if (!guidByImpId.containsKey(impId)) {

            String[] columns = new String[]{
                    "cid", "uid", "adt", "adf", "adfc"
            };
            String[] whereArgs = new String[]{
                    abNormalAd.getCreative_id(), abNormalAd.getUnit_id(), String.valueOf(abNormalAd.getAd_type()),
                    String.valueOf(abNormalAd.getAd_format()), String.valueOf(abNormalAd.getAd_format_class())
            };
            DbQuery query = new DbQuery("abnormal_agg_table", columns, whereArgs, DbQuery.Operator.EQUAL,
                    DbQuery.Order.ASCENDING, "_id", 1);
            AggAbNormalAd existing = SdkStorage.getInstance().queryOne(query, aggValuesMapper);
            if (existing == null) {
                AggAbNormalAd newAgg = new AggAbNormalAd();
                newAgg.setGUuid(UUID.randomUUID().toString());
                newAgg.setCid(abNormalAd.getCreative_id());
                newAgg.setUid(abNormalAd.getUnit_id());
                newAgg.setAdt(abNormalAd.getAd_type());
                newAgg.setAdf(abNormalAd.getAd_format());
                newAgg.setAdfc(abNormalAd.getAd_format_class());
                // Starting at -1 means the first successful insert in updateAggregate brings the
                // count to 0, and any max count above -1 lets the first display through
                // isWithinLimit.
                newAgg.setNumberOfAds(-1);
                newAgg.setPreviousSeen(abNormalAd.getDisplay_time());
                query.setValues(aggValuesMapper.toContentValues(newAgg));
                SdkStorage.getInstance().insert(query);
                existing = newAgg;
            }

            aggAdsByGuid.put(existing.getGUuid(), existing);
            guidByImpId.put(impId, existing.getGUuid());
        }
        return isWithinLimit(guidByImpId.get(impId));
    }


    /**
     * Returns false when no aggregate is cached for the GUUID, and true while the count is below
     * the kernel's max. At or above the max, the display is allowed again only when the time since
     * lastSeen exceeds the registry window. In that case the count is reset as a side effect.
     * Example: max 3, count 3, window 60000 ms, last seen 70000 ms ago gives a reset to 0 and
     * true; 50000 ms ago gives false.
     */
    public final boolean isWithinLimit(String guid) {
        AggAbNormalAd aggAd = aggAdsByGuid.get(guid);
        if (aggAd == null) {
            return false;
        }
        if (aggAd.getNumberOfAds() < ServiceLocator.instance.getKernelService().getMaxAdsCount()) {
            return true;
        }

        long lastShown = System.currentTimeMillis() - aggAd.getLastSeen();
        long window = AdSdkRegistry.getInstance().getWindowMillis();

        if (lastShown > window) {
            resetAdCount(guid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the database row by guuid and then the cached object. The cache entry must exist,
     * which holds when this is called from isWithinLimit.
     */
    public final void resetAdCount(String guid) {
        ContentValues values = new ContentValues();
        values.put("ads", 0);
        DbQuery query = new DbQuery("abnormal_agg_table", new String[]{"guuid"}, new String[]{guid}, values);
        SdkStorage.getInstance().update(query);
        aggAdsByGuid.get(guid).setNumberOfAds(0);
    }

    /**
     * Joins each ad row to its aggregate on cid, adf, adfc and uid (adt is not part of the join)
     * and skips rows from the current session, oldest dt first, at most 1000. hasMore is true when
     * exactly 1000 rows came back, which also happens when exactly 1000 rows exist; the next call
     * after deleteAds then returns an empty list.
     */
    public Pair<Boolean, List<AbNormalAd>> getPendingAds() {
        String rawSQl = "SELECT ad._id, ad.puuid, ad.iuuid, ad.cid, ad.uid,  ad.adt, ad.adf, ad.adfc, ad.ab, ad.anv,  ad.clicked, ad.closed, ad.killed, ad.blocked, ad.blocked_triggers,  ad.clicks, ad.duration, ad.dt, ad.et, ad.rt,  ad.bt, ad.st, ad.nads, ad.cts, agg.ads, agg.last_seen FROM abnormal_table ad INNER JOIN abnormal_agg_table agg ON ad.cid = agg.cid AND ad.adf = agg.adf AND ad.adfc = agg.adfc AND ad.uid = agg.uid WHERE ad.puuid !=? ORDER BY ad.dt ASC LIMIT 1000";
        DbQuery query = new DbQuery(SqlBuilder.build(rawSQl), new String[]{AdSdkConfig2.INSTANCE.getSessionId().toString()});
        List<AbNormalAd> pending = SdkStorage.getInstance().queryList(query, adValuesMapper);
        boolean hasMore = pending.size() == 1000;
        return new Pair<>(hasMore, pending);
    }

    /**
     * Empty or null lists do nothing. The first and last display times are passed as the two dt
     * arguments, so the list is expected in the ascending dt order getPendingAds returns.
     */
    public void deleteAds(List<AbNormalAd> ads) {
        if (ads == null || ads.isEmpty()) return;

        long first = ads.get(0).getDisplay_time();
        long last = ((AbNormalAd) Lists.fromEnd(1, ads)).getDisplay_time();

        DbQuery query = new DbQuery("abnormal_table", new String[]{"dt", "dt"},
                new String[]{Long.toString(first), Long.toString(last)});
        SdkStorage.getInstance().delete(query);
    }

    public static AbnormalAdCache getInstance() {
        if (INSTANCE == null) {
            synchronized (AbnormalAdCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AbnormalAdCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Ads with display time -1 or an empty creative or impression id are ignored. So are ads whose
     * aggregate is over its limit, which are never stored. The aggregate's current lastSeen and
     * count are copied into the ad before it is inserted, so each row records the state before
     * this display.
     */
    public void recordDisplay(AbNormalAd abNormalAd) {
        if (abNormalAd.getDisplay_time() == -1 || TextUtils.isEmpty(abNormalAd.getCreative_id()) || TextUtils.isEmpty(abNormalAd.getImp_id())) {
            return;
        }

        if (!checkAggregate(abNormalAd)) {
            return;
        }
        String guuid = guidByImpId.get(abNormalAd.getImp_id());

        abNormalAd.setLast_seen(aggAdsByGuid.get(guuid).getLastSeen());
        abNormalAd.setNumber_of_seen(aggAdsByGuid.get(guuid).getNumberOfAds());

        DbQuery insert = new DbQuery("abnormal_table", new String[]{"dt"}, new String[]{String.valueOf(abNormalAd.getDisplay_time())}, adValuesMapper.toContentValues(abNormalAd));
        AbNormalAdStatus result = SdkStorage.getInstance().insert(insert);
        // The insert result decides whether updateAggregate raises the count, so failed or
        // duplicate inserts leave the aggregate unchanged.
        updateAggregate(abNormalAd, result);
    }

    /**
     * Deletes every abnormal_table row with the given iuuid; an empty or null id is ignored.
     */
    public void deleteByIuuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) return;


        DbQuery delete = new DbQuery("abnormal_table", new String[]{"iuuid"}, new String[]{uuid});

        SdkStorage.getInstance().delete(delete);
    }
}
