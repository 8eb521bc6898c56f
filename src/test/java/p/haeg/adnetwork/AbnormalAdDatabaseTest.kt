/*
 * Works directly on AhDatabaseHelper with the Robolectric application context. AbNormalAdMapper
 * turns ads into content values and query rows back into ads. Four ads are upserted, a batch is
 * deleted by its first and last value, and the rows left are read back.
 */
package p.haeg.adnetwork

import androidx.test.core.app.ApplicationProvider
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import de.jaltetor.one.GatewayApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The abnormal-ads store ("ah_db"): a display is upserted by its display time, and a sent batch is
 * deleted as the range from its first to its last display time.
 */
@RunWith(RobolectricTestRunner::class)
class AbnormalAdDatabaseTest {

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun displaysAreUpsertedByTimeAndBatchesDeletedByRange() {
        val db = AhDatabaseHelper(ApplicationProvider.getApplicationContext())
        val mapper = AbNormalAdMapper()
        // Each upsert matches on the dt column with the ad's display_time as text, so two ads with
        // time 100 share one row.
        fun upsert(ad: AbNormalAd) =
            db.upsertRecord(DbQuery("abnormal_table", arrayOf("dt"), arrayOf(ad.display_time.toString()), mapper.toContentValues(ad)))

        assertEquals(AbNormalAdStatus.INSERTED, upsert(AbNormalAd(pimp_id = "p", imp_id = "a", creative_id = "c", display_time = 100)))
        // Same time 100 with a new creative: the existing row is updated, not duplicated.
        assertEquals(AbNormalAdStatus.UPDATED, upsert(AbNormalAd(pimp_id = "p", imp_id = "a", creative_id = "c2", display_time = 100)))
        upsert(AbNormalAd(pimp_id = "p", imp_id = "b", creative_id = "c", display_time = 200))
        upsert(AbNormalAd(pimp_id = "p", imp_id = "c", creative_id = "c", display_time = 300))

        // Two dt conditions with 100 and 200 remove that range. This leaves only the ad at 300,
        // whose imp_id is c.
        db.deleteRecord(DbQuery("abnormal_table", arrayOf("dt", "dt"), arrayOf("100", "200")))

        // The remaining rows are looked up by p, the value every ad was given as pimp_id.
        val left = db.queryList(DbQuery("abnormal_table", arrayOf("puuid"), arrayOf("p")), mapper)
        assertEquals(listOf("c"), left.map { it.imp_id })
    }
}
