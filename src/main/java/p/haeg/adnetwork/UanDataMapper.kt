/*
 * Maps UAN records to SQLite content values under short column keys and reads them back from a
 * cursor by column position. Writing keeps the enum and ids as strings. Reading parses them back,
 * with -1 when an id does not parse as a number.
 */
package p.haeg.adnetwork

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANFailureReason

internal class UanDataMapper : CursorMapperBase<UANData>() {
    fun toContentValues(entry: UANData?): ContentValues {
        val contentValues = ContentValues()
        // A null entry gives empty content values rather than null.
        if (entry == null) return contentValues
        // A null failure reason is stored as an empty string, which is passed to the
        // failure-reason parser when read back.
        contentValues.put("fr", entry.failureReason?.toString() ?: "")
        contentValues.put("me", entry.mediation.toString())
        contentValues.put("me_ver", entry.mediationVersion)
        contentValues.put("an", entry.adNetwork.toString())
        contentValues.put("an_ver", entry.adNetworkVersion)
        contentValues.put("desc", entry.description)
        contentValues.put("ah_sr", entry.ahSDKSupportRange)
        contentValues.put("i_f", entry.isFreshInstall)
        contentValues.put("i_d", entry.isInitDone)
        contentValues.put("c_l", entry.isConfigLoaded)
        contentValues.put("q", entry.quantity)
        contentValues.put("a_f", entry.adFormat)
        contentValues.put("p_a_f", entry.presentationAdFormat)
        contentValues.put("ts", entry.timestamp)
        return contentValues
    }

    override fun fromCursor(cursor: Cursor?): UANData? {
        return when {
            // Reads the row the cursor is currently on without moving it, so the caller must
            // position it on a row first.
            cursor != null && cursor.count >= 1 -> {
                // Positions 0 to 13 assume the query returns columns in the order toContentValues
                // writes its keys.
                val failureReason = cursor.getString(0)
                val mediation = cursor.getString(1)
                val mediationVersion = cursor.getString(2)
                val adNetwork = cursor.getString(3)
                val adNetworkVersion = cursor.getString(4)
                val description = cursor.getString(5)
                val ahSDKSupportRange = cursor.getString(6)
                // Booleans are stored as integers. Only 1 reads back as true, and any other value
                // reads as false.
                val isFreshInstall = cursor.getInt(7) == 1
                val isInitDone = cursor.getInt(8) == 1
                val isConfigLoaded = cursor.getInt(9) == 1
                val quantity = cursor.getInt(10)
                val adFormat = cursor.getInt(11)
                val presentationAdFormat = cursor.getInt(12)
                val timestamp = cursor.getLong(13)

                val failureReasonEnum = UANFailureReason.Companion.a(failureReason)
                // The id written by toString is parsed back. For example, "3" gives 3, and a
                // non-numeric string gives -1.
                val mediationId = mediation.toIntOrNull() ?: -1
                val adNetworkInt = adNetwork.toIntOrNull() ?: -1

                // The constructor's argument order differs from the column order, with quantity
                // first, so the two must be kept aligned by hand.
                UANData(
                    quantity,
                    failureReasonEnum,
                    description,
                    mediationId,
                    mediationVersion,
                    adNetworkInt,
                    adNetworkVersion,
                    ahSDKSupportRange,
                    isFreshInstall,
                    isInitDone,
                    isConfigLoaded,
                    adFormat,
                    presentationAdFormat,
                    timestamp
                )
            }

            else -> null
        }
    }
}
