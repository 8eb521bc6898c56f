/*
 * Keeps a running count of UAN events in "uan_table", one row per distinct combination of the five
 * key columns. Recording an event reads the newest stored row with the same key values and writes
 * the event back with its quantity raised by one. Fetching returns every row whose ts is not "0",
 * oldest first. Removal deletes by the first and last timestamps of the list it gets, so it
 * expects a list in that same ascending order. All three public calls run inside
 * withContext(l51.b()).
 */
package com.mibefen.sdk.engine.features.uan

import kotlinx.coroutines.withContext
import p.haeg.adnetwork.DbQuery
import p.haeg.adnetwork.SdkStorage
import p.haeg.adnetwork.UanDataMapper
import unnamed.l51

object UANDataHandler {
    private val dataConvertorUAN: UanDataMapper by lazy { UanDataMapper() }

    /**
     * These columns are paired by position with the values from primaryKeySelectionArgs, so both
     * must keep the same order.
     */
    private val compositePrimaryKey = arrayOf(
        "fr",
        "desc",
        "p_a_f",
        "an_ver",
        "an"
    )

    /**
     * With no matching row the result is 0, so a key's first event is stored with quantity 1; a
     * stored quantity of 3 gives 4.
     */
    private fun getExistingQuantity(uanData: UANData): Int {
        // Most recent stored row with the same composite key
        val query = DbQuery(
            "uan_table",
            compositePrimaryKey,
            primaryKeySelectionArgs(uanData),
            DbQuery.Operator.EQUAL,
            DbQuery.Order.DESCENDING,
            "ts",
            limit = 1
        )

        val existingDataRow = SdkStorage.instance.querySingle(query, dataConvertorUAN)
        val existingQuantity = existingDataRow?.quantity ?: 0

        return existingQuantity
    }

    /**
     * A null failureReason becomes an empty string, so every event without a reason shares one key
     * value in that column; reasons are stored in lowercase through UANFailureReason.toString.
     */
    private fun primaryKeySelectionArgs(uanData: UANData): Array<String> {
        return arrayOf(
            uanData.failureReason?.toString() ?: "",
            uanData.description,
            uanData.presentationAdFormat.toString(),
            uanData.adNetworkVersion,
            uanData.adNetwork.toString()
        )
    }

    suspend fun createOrUpdateUAN(uan: UANData) {
        withContext(l51.b()) {
            val existingQuantity = getExistingQuantity(uan)
            // The copy keeps every field of the incoming event and replaces only quantity.
            val updatedData = uan.copy(quantity = existingQuantity + 1)

            val query = DbQuery(
                "uan_table", compositePrimaryKey,
                primaryKeySelectionArgs(updatedData),
                dataConvertorUAN.toContentValues(updatedData)
            )

            SdkStorage.instance.upsert(query)
        }
    }

    suspend fun fetchAllUANEvents(): List<UANData> {
        return withContext(l51.b()) {
            // Rows whose ts is "0" are left out, and the ascending sort puts the smallest
            // timestamp first, which removeUANEvents relies on.
            val query = DbQuery(
                "uan_table",
                arrayOf("ts"),
                selectionArgs = arrayOf("0"),
                operator = DbQuery.Operator.NOT_EQUAL,
                order = DbQuery.Order.ASCENDING,
                orderBy = "ts",
                limit = null
            )

            SdkStorage.instance.queryList(query, dataConvertorUAN)
        }
    }

    suspend fun removeUANEvents(events: List<UANData>) {
        return withContext(l51.b()) {

            // An empty list returns without building a query or touching storage.
            if (events.isEmpty()) {
                return@withContext
            }

            // first and last are taken as the lowest and highest timestamps, which holds only for
            // a list in ascending ts order.
            val minTimestamp = events.first().timestamp
            val maxTimestamp = events.last().timestamp

            val selectionArgs = arrayOf(minTimestamp.toString(), maxTimestamp.toString())

            // Both selection keys are the timestamp column, bound to the first and last event's timestamps
            val keys = arrayOf("ts", "ts")

            val query = DbQuery(
                "uan_table", keys, selectionArgs
            )

            SdkStorage.instance.delete(query)
        }
    }
}
