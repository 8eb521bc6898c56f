// Stand-in part of the Piano Analytics SDK (io.piano.android.analytics is not served here): one
// row of the SDK's events database (EventDatabaseHelper, events.db) and the encoder of its data.
package unnamed

import android.util.Base64

/**
 * An event as stored: its JSON [data], the time it was recorded, its row id once stored, and
 * whether the collector has taken it.
 */
data class EventRecord(
    val data: String,
    val date: Long = System.currentTimeMillis(),
    val id: Long? = null,
    val isSent: Boolean = false,
) {
    /** A row whose data could not be decoded is left out of queries. */
    val isValid: Boolean
        get() = data.isNotEmpty()

    companion object {
        val allColumns = arrayOf("_id", "data", "time", "isSent")
    }
}

/**
 * Encodes the event data for storage as Base64 of its UTF-8 text; data that is not Base64 decodes
 * to an empty text.
 */
class DataEncoder {
    fun encode(data: String): String = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)

    fun decode(data: String): String =
        try {
            String(Base64.decode(data, Base64.NO_WRAP))
        } catch (e: IllegalArgumentException) {
            ""
        }
}
