package unnamed

import de.jaltetor.one.util.extensions.showIf
import kotlinx.coroutines.flow.FlowCollector

/** Shows the error, loading or web view that matches the emitted state. */
internal class ViewStateCollector(private val view: WebLoadingIndicatorView) : FlowCollector<ViewState> {

    /**
     * Exactly one child is shown per state; any other state hides all three.
     */
    override suspend fun emit(viewState: ViewState){
        view.binding.composeView.showIf(viewState is ViewState.Error)
        view.binding.loadingView.showIf(viewState is ViewState.Loading)
        view.binding.webView.showIf(viewState is ViewState.Content)
    }
}
