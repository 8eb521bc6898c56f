package unnamed

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Receives the events the analytics tracker reports back and hands them to the tracking log and to
 * the Marketing Cloud SDK (the triggers of in-app messages) off the caller's thread.
 */
class TrackingClient(
    private val trackerService: AnalyticsTrackerService,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later sends still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun send(label: String, attributes: Map<String, Any>) {
        scope.launch {
            trackerService.log(label, attributes)
            // When customEvent gives null, nothing reaches the SDK, but the log entry has already
            // been written.
            EventManager.customEvent(label, attributes)?.let { SFMCSdk.track(it) }
        }
    }
}
