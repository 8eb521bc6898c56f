/*
 * Keeps a bounded history of polling durations and averages it, serialising the list under the
 * same key the Parser reads back.
 */
package p.haeg.adnetwork

import org.json.JSONException
import org.json.JSONObject

internal data class DynamicPollerStats(
    private val polling_durations: MutableList<Long> = mutableListOf()
) : JsonSerializable {

    /**
     * For example, with a limit of 3 and history [10, 20, 30], adding 40 gives four entries, so 10
     * is removed, leaving [20, 30, 40].
     */
    fun addDuration(duration: Long) {
        polling_durations.add(duration)
        // Drop the oldest duration once the configured limit is exceeded
        if (polling_durations.size > SdkSettings.getInstance().getMaxPollingDurations()) {
            polling_durations.removeFirst()
        }
    }

    /**
     * Empty history returns the default; otherwise the value is the mean of the recorded durations.
     */
    fun getAverageDuration(defaultDuration: Long): Long {
        // average() yields a Double and toLong truncates it, so [10, 15] gives 12.
        return if (polling_durations.isEmpty()) {
            defaultDuration
        } else polling_durations.average().toLong()
    }

    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("polling_durations", polling_durations)
    }

    companion object Parser : JsonConvertible<DynamicPollerStats> {
        override fun fromJSONObject(jsonObject: JSONObject?): DynamicPollerStats? {
            return jsonObject?.optJSONArray("polling_durations")?.let { jsonArray ->
                val durations = mutableListOf<Long>()
                // A bad element stops the loop but keeps the durations read before it, so [100,
                // "x", 300] gives [100]. A missing array or null input yields empty stats, never
                // null.
                try {
                    for (i in 0 until jsonArray.length()) {
                        val duration = jsonArray.getLong(i)
                        durations.add(duration)
                    }
                } catch (ex: JSONException) {
                }
                DynamicPollerStats(
                    polling_durations = durations
                )
            } ?: DynamicPollerStats()
        }
    }
}
