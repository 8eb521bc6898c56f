/*
 * Runs a set of data-producing functions once on a coroutine and caches their non-null results by
 * ContentType. It then copies the requested cached values into each caller's AdDataParams through
 * DataEnricherDispatcher before calling that caller's callback. Callers that arrive before the job
 * ends are queued in callbacks and answered on completion. Callers that arrive later are answered
 * immediately from the cache. The enrichmentDone flag and the queue are changed under this
 * object's monitor, so a callback is neither dropped nor answered twice.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal abstract class DataEnricher(
        val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Written only by the single enrichment job. ConcurrentHashMap rejects null values, which is
     * why null results are never stored.
     */
    private val enrichedData = ConcurrentHashMap<ContentType, Any>()
    private val callbacks = CopyOnWriteArrayList<EnrichmentCallbackData>()
    @Volatile
    private var launchedJob: Job? = null
    @Volatile
    private var enrichmentDone = false

    /**
     * Only the first call's functions are ever run. For later calls, only their keys are used to
     * pick which cached entries to dispatch.
     */
    fun enqueueEnrichment(
            param: AdDataParams,
            dataEnricherCallback: DataEnricherCallback,
            vararg enrichments: Pair<ContentType, () -> Any?>,
    ) {
        val dataEnricherKeys = enrichments.map { it.first }
        val dataEnricherNeededData = enrichments.map {
            DataEnricherParams(it.first, it.second)
        }
        // Until the enrichment job has finished, the request waits on the job; afterwards it is
        // served from the cache, even if every function returned null.
        if (!enrichmentDone) {
            addCallbackAndLaunch(param, dataEnricherCallback,  dataEnricherKeys, dataEnricherNeededData)
        } else {
            // Job already finished: the caller is answered synchronously on the current thread.
            DataEnricherDispatcher.dispatchEnrichedData(param, dataEnricherKeys, enrichedData)
            dataEnricherCallback.onDataEnriched(param)
        }
    }

    private fun addCallbackAndLaunch(
            param: AdDataParams,
            dataEnricherCallback: DataEnricherCallback,
            dataEnricherKeys: List<ContentType>,
            enrichments: List<DataEnricherParams>
    ) {
        synchronized(this) {
            // Rechecked under the lock because the job may have finished after the unlocked check.
            // Its completion handler would then have drained the queue already, so a callback
            // added now would never be answered.
            if (enrichmentDone) {
                processCallback(EnrichmentCallbackData(param, dataEnricherCallback, dataEnricherKeys))
                return
            }
            callbacks.add(EnrichmentCallbackData(param, dataEnricherCallback, dataEnricherKeys))
            // Only the first request launches the job; later callbacks are served when it completes.
            if (launchedJob == null) {
                val job = launchEnrichment(enrichments)
                launchedJob = job
                // invokeOnCompletion also fires on cancellation or failure, so queued callbacks
                // are still answered with whatever was cached by then.
                job.invokeOnCompletion {
                    val pending = synchronized(this@DataEnricher) {
                        enrichmentDone = true
                        callbacks.toList().also { callbacks.clear() }
                    }
                    // Callbacks run only after the lock is released, so their work never holds up
                    // other threads entering addCallbackAndLaunch.
                    pending.forEach { processCallback(it) }
                }
            }
        }
    }

    /**
     * Functions run one after another in the given order. A later function for the same
     * ContentType overwrites an earlier result.
     */
    private fun launchEnrichment(enrichments: List<DataEnricherParams>) = AppScopeProvider.instance.defaultScope.launch(coroutineDispatcher) {
        enrichments.forEach {
            val enrichedData = it.function.invoke()
            if (enrichedData != null) {
                try {
                    this@DataEnricher.enrichedData[it.type] = enrichedData
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
        }
    }

    private fun processCallback(enrichmentCallbackData: EnrichmentCallbackData) {
        DataEnricherDispatcher.dispatchEnrichedData(
                enrichmentCallbackData.params,
                enrichmentCallbackData.enricherKeys,
                enrichedData
        )
        enrichmentCallbackData.callback.onDataEnriched(enrichmentCallbackData.params)
    }
}
