package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs a set of enrichment functions once and caches their non-null results by content type; later
 * requests are served from the cache.
 */
internal abstract class DataEnricher(
        val coroutineDispatcher: CoroutineDispatcher
) {
    private val enrichedData = ConcurrentHashMap<ContentType, Any>()
    private val callbacks = CopyOnWriteArrayList<EnrichmentCallbackData>()
    @Volatile
    private var launchedJob: Job? = null

    fun enqueueEnrichment(
            param: AdDataParams,
            dataEnricherCallback: DataEnricherCallback,
            vararg enrichments: Pair<ContentType, () -> Any?>,
    ) {
        val dataEnricherKeys = enrichments.map { it.first }
        val dataEnricherNeededData = enrichments.map {
            DataEnricherParams(it.first, it.second)
        }
        // An empty cache means enrichment has not produced anything yet, so the request waits on
        // the job; if every function returned null, each new request queues again behind the same
        // finished job.
        if (enrichedData.isEmpty()) {
            addCallbackAndLaunch(param, dataEnricherCallback,  dataEnricherKeys, dataEnricherNeededData)
        } else {
            // Cache already filled: the caller is answered synchronously on the current thread.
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
            callbacks.add(EnrichmentCallbackData(param, dataEnricherCallback, dataEnricherKeys))
            // Only the first request launches the job; later callbacks are served when it completes.
            if (launchedJob == null) {
                val job = launchEnrichment(enrichments)
                launchedJob = job
                // Completion fires on success, failure or cancellation alike, so queued callbacks
                // always run, possibly with partial data.
                job.invokeOnCompletion {
                    callbacks.forEach { processCallback(it) }
                    callbacks.clear()
                }
            }
        }
    }

    private fun launchEnrichment(enrichments: List<DataEnricherParams>) = AppScopeProvider.instance.defaultScope.launch(coroutineDispatcher) {
        enrichments.forEach {
            val enrichedData = it.function.invoke()
            // Null results are skipped, so a type whose function returned null is absent from the
            // cache.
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
