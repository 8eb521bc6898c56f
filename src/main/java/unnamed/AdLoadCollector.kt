/*
 * Turns each ad-load result from a flow into the three-state flag held by an AdTracker. Success
 * sets the flag to true, an ALREADY_PRESENT error resets it to null, and every other error (NO_AD,
 * INVALID_HEIGHT, UNKNOWN) sets it to false.
 */
package unnamed

import com.prirador.shared.domain.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AdLoadCollector(private val adTracker: AdTracker): FlowCollector<Resource<Unit, AdLoadError>> {
    override suspend fun emit(value: Resource<Unit, AdLoadError>) {
        handleResult(value)
    }

    /**
     * Can also be called directly; emit only forwards each value here.
     */
    suspend fun handleResult(resource: Resource<Unit, AdLoadError>) {
        when(resource) {
            is Resource.Success -> {
                adTracker.adLoadingState.update { true }
            }
            is Resource.Error -> {
                when(resource.error) {
                    AdLoadError.ALREADY_PRESENT -> {
                        // null is also the flag's starting and cleared value, so observers see the
                        // same state as before any load.
                        adTracker.adLoadingState.update { null }
                    }
                    AdLoadError.NO_AD -> {
                        adTracker.adLoadingState.update { false }
                    }
                    AdLoadError.INVALID_HEIGHT -> {
                        adTracker.adLoadingState.update { false }
                    }
                    AdLoadError.UNKNOWN -> {
                        adTracker.adLoadingState.update { false }
                    }
                }
            }
        }
    }
}
