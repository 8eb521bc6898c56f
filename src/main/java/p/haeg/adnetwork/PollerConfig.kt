/*
 * Holds the settings for a poller: an initial delay, a maximum duration, an iteration limit and a
 * delay multiplier, plus the scope and dispatchers to run on and an optional stats key and
 * description. The secondary constructor fixes maxIteration at -1 and both dispatchers at the
 * default dispatcher, the same as the primary defaults. It serves callers that cannot use default
 * arguments, such as Java.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class PollerConfig(
    val initialDelayMS: Long = 0L,
    val maxDurationMS: Long = 150L,
    val maxIteration: Int = -1,
    val delayMultiplier: Int = 3,
    val coroutineScope: CoroutineScope,
    val pollerDispatcher: CoroutineDispatcher = DispatcherProvider.default(),
    val callbackDispatcher: CoroutineDispatcher = DispatcherProvider.default(),
    val sharedPrefKeyForStats: String? = null,
    val description: String? = null
) {
    constructor(
        initialDelayMS: Long,
        maxDurationMS: Long,
        delayMultiplier: Int,
        coroutineScope: CoroutineScope,
        sharedPrefKeyForStats: String?,
        description: String?,
    ) : this(
        initialDelayMS = initialDelayMS,
        maxDurationMS = maxDurationMS,
        maxIteration = -1,
        delayMultiplier = delayMultiplier,
        coroutineScope = coroutineScope,
        pollerDispatcher = DispatcherProvider.default(),
        callbackDispatcher = DispatcherProvider.default(),
        sharedPrefKeyForStats = sharedPrefKeyForStats,
        description = description
    )
}
