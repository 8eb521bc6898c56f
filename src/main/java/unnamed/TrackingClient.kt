package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Receives the events the analytics tracker reports back and hands them to the tracking log off
 * the caller's thread.
 */
class TrackingClient(
    private val trackerService: AnalyticsTrackerService,
    private val dispatcher: CoroutineDispatcher
) {

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun send(label: String, attributes: Map<String, Any>) {
        scope.launch {
            trackerService.log(label, attributes)
        }
    }
}
