package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Once at least as many features have finished as [FeatureSet] holds,
 * posts the all-features-done event and cancels the collecting job.
 */
internal class FeatureCollector(
    private val featureSet: FeatureSet,
    private val scope: CoroutineScope
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        onFeaturesEmitted(value)
    }

    private suspend fun onFeaturesEmitted(finished: List<String>) {
        // After release the list is null and nothing is posted.
        val expected = featureSet.features?.size ?: return
        // Uses >= since repeated completions can push the count past the feature total.
        if (finished.size >= expected) {
            // Stops here if the collecting job was already cancelled, so the event is not posted
            // after cancellation.
            scope.ensureActive()
            featureSet.params?.eventBus?.post(EventType.ON_ALL_FEATURES_DONE, true)
            featureSet.cancelJob()
        }
    }
}
