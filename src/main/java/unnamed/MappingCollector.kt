/*
 * Adapts a downstream ViewState collector so that each emitted WebViewState is passed on as its
 * state property.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val downstream: FlowCollector<ViewState>) : FlowCollector<WebViewState> {

    override suspend fun emit(value: WebViewState) {
        downstream.emit(value.state)
    }
}
