package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each web view UI state to its view state. */
class StateFlowMapper(private val upstream: Flow<WebViewState>) : Flow<ViewState> {

    /**
     * Each collect starts a fresh collection of the upstream flow, so the mapping runs once per
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<ViewState>) {
        upstream.collect(MappingCollector(collector))
    }
}
