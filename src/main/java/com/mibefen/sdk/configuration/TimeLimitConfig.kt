/*
 * Keeps, for one ad format, a map from timeout in seconds to the ad SDKs sharing it. It is built
 * up through chained appendConfig calls and combined with another config of the same format
 * through mergeWith.
 */
package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class TimeLimitConfig(
    val adFormat: AdFormat
) {
    var timeLimitInSeconds: MutableMap<Int, List<AdSdk>> = LinkedHashMap()

    // Combines both maps, concatenating the SDK lists of equal timeouts
    fun mergeTimeLimits(
        firstMap: Map<Int, List<AdSdk>>,
        secondMap: Map<Int, List<AdSdk>>
    ): MutableMap<Int, List<AdSdk>> {
        // For example, {5=[A]} and {5=[B], 10=[C]} become {5=[A, B], 10=[C]}, with the first map's
        // entries first.
        return (firstMap.asSequence() + secondMap.asSequence())
            .groupBy({ it.key }, { it.value })
            .mapValues { (_, lists) -> lists.flatten() }
            .toMutableMap()
    }

    fun appendConfig(timeout: Int, timeLimit: Array<AdSdk>): TimeLimitConfig {
        // Replaces any list already stored for this timeout instead of adding to it.
        timeLimitInSeconds[timeout] = timeLimit.toList()
        return this
    }

    override fun toString(): String {
        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={${
            timeLimitInSeconds.entries.joinToString(", ") { (timeout, sdks) ->
                "$timeout=[${sdks.joinToString(", ") { it.name }}]"
            }
        }})"
    }

    fun mergeWith(timeLimit: TimeLimitConfig): TimeLimitConfig {
        // A config for another format is ignored, and this one comes back unchanged.
        if (timeLimit.adFormat != adFormat) return this

        timeLimitInSeconds = mergeTimeLimits(timeLimitInSeconds, timeLimit.timeLimitInSeconds)
        return this
    }
}
