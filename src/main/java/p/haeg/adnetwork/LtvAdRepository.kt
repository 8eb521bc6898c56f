/*
 * Reads, updates and deletes LTV ad rows in "ltv_table" through the shared SDK database, mapping
 * rows with one shared LtvAdConverter. Rows are matched by impression id ("iuuid") or load time
 * ("lt"). Return time updates match on the "ct", "rt" and "puuid" columns.
 */
package p.haeg.adnetwork

import android.content.ContentValues
import com.mibefen.sdk.engine.features.ltv.LtvAd

object LtvAdRepository {
    val ltvConverter = LtvAdConverter()

    fun getActiveAds(): List<LtvAd> {
        // Selects rows whose "lt" is not "0", in ascending "lt" order.
        val query = DbQuery(
            table = "ltv_table",
            columns = arrayOf("lt"),
            params = arrayOf("0"),
            operator = DbQuery.Operator.NOT_EQUAL,
            order = DbQuery.Order.ASCENDING,
            orderBy = "lt"
        )
        // Of those rows, only ads with a close timestamp or a return time above zero are kept.
        return SdkStorage.instance.database.query(query, ltvConverter).filter {
            it.ad_close_ts > 0L || it.return_time > 0L
        }
    }

    fun updateAd(ltvAd: LtvAd) {
        val query = DbQuery(
            table = "ltv_table",
            columns = arrayOf("iuuid"),
            params = arrayOf(ltvAd.imp_id),
            values = ltvConverter.toContentValues(ltvAd)
        )
        SdkStorage.instance.database.update(query)
    }

    fun removeAds(ads: List<LtvAd>) {
        // An empty list returns here, since ads[0] would otherwise throw.
        if (ads.isEmpty()) return
        // bounds are the load timestamps of the first and the last ad
        val query = DbQuery(
            table = "ltv_table",
            columns = arrayOf("lt", "lt"),
            params = arrayOf(
                ads[0].ad_loaded_ts.toString(),
                ads.last().ad_loaded_ts.toString()
            )
        )
        SdkStorage.instance.database.delete(query)
    }

    fun removeByImpId(impId: String) {
        val query = DbQuery(
            table = "ltv_table",
            columns = arrayOf("iuuid"),
            params = arrayOf(impId)
        )
        SdkStorage.instance.database.delete(query)
    }

    fun updateReturnTime(returnTimestamp: Long) {
        // Sets "rt" only on rows with "ct" and "rt" both at "-1" whose "puuid" differs from the
        // current session id, with the update ordered by "dt" descending.
        val selection = StringBuilder("ct =? AND rt =? AND puuid !=?")

        val values = ContentValues().apply {
            put("rt", returnTimestamp)
        }

        val query = DbQuery(
            table = "ltv_table",
            columns = selection,
            params = arrayOf(
                "-1",
                "-1",
                AdSdkConfig.sessionId.toString()
            ),
            values = values,
            order = DbQuery.Order.DESCENDING,
            orderBy = "dt"
        )

        SdkStorage.instance.database.updateOrdered(query)
    }
}
