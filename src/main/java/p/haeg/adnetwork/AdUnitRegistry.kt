/*
 * Process-wide registry of the SDK init state and, per ad format, three concurrent maps of
 * integration statuses and the ad unit ids seen.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

internal object AdUnitRegistry {
    var config: InitState = InitState.NotInitialized
    val loadedAds = ConcurrentHashMap<AdFormat, AdIntegrationStatus>()
    val impressionAds = ConcurrentHashMap<AdFormat, AdIntegrationStatus>()
    val pendingAds = ConcurrentHashMap<AdFormat, AdIntegrationStatus>()
    val adUnitIds = ConcurrentHashMap<AdFormat, Set<String>>()

    fun addAdUnitId(adFormat: AdFormat, adUnitId: String?) {
        adUnitId ?: return
        val existing = adUnitIds[adFormat].orEmpty()
        // Stores a new set made by union, so a null id is dropped and a duplicate changes nothing:
        // adding "a" twice leaves {"a"}.
        adUnitIds[adFormat] = existing + adUnitId
    }
}
