/*
 * Holds an in-memory, observable list of logged tracking events. log appends an entry with its
 * time and stringified properties, clear empties the list, and collectors of trackingLog see each
 * new list.
 */
package unnamed

import de.jaltetor.one.data.models.helpscout.TrackingLogVO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the log of the tracking events the analytics SDK reported as processed, newest last.
 */
class AnalyticsTrackerService {

    private val entries = MutableStateFlow<List<TrackingLogVO>>(emptyList())
    val trackingLog: StateFlow<List<TrackingLogVO>> = entries.asStateFlow()

    fun log(name: String, properties: Map<String, Any>) {
        val time = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(Date())
        val entry = TrackingLogVO(name, time, properties.mapValues { it.value.toString() })
        // update retries on contention, so concurrent calls to log lose no entry.
        entries.update { it + entry }
    }

    fun clear() {
        entries.value = emptyList()
    }
}
