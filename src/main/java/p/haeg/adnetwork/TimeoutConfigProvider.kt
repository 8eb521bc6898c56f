/*
 * Works out per-network timeout limits for interstitial and rewarded ads as an AdSdkCache of Int
 * values. It supplies its cache base's rule hooks from several sources: the developer's
 * configuration, dashboard time limits in SdkSettings, the CDN configuration for A/B tests, and
 * the kernel service's SDK config for publisher rules. Every source passes through mergeTimeouts,
 * which spreads timeouts that list no networks across the format's default networks. checkLimits
 * and the has* helpers read the maps the base class exposes, and the CDN and publisher paths set
 * flags when their rules take effect.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class TimeoutConfigProvider : AdSdkCache<Int>() {

    /**
     * Set when publisherFlowRules returns a non-empty map; reset swaps in a fresh false flag.
     */
    var timeLimitApplied: AtomicBoolean = AtomicBoolean(false)

    val interstitialLimits: Map<AdSdk, Int>? get() = getInterstitialMap()
    val rewardedLimits: Map<AdSdk, Int>? get() = getRewardedMap()
    val isInterstitialEnabled: Boolean get() = isSupported(AdFormat.INTERSTITIAL)
    val isRewardedEnabled: Boolean get() = isSupported(AdFormat.REWARDED)
    // The publisher set its own limits for the format (AHSdkConfiguration's time limits)
    val isInterstitialIntegrated: Boolean get() = developerFlowRules(AdFormat.INTERSTITIAL) != null
    val isRewardedIntegrated: Boolean get() = developerFlowRules(AdFormat.REWARDED) != null

    // A timeout without networks applies to all default networks; explicitly listed networks override it.
    fun mergeTimeouts(
        originalMap: Map<Int, List<AdSdk>>?,
        defaultAdSdkList: List<AdSdk>
    ): Map<AdSdk, Int> {
        val mergedTimeouts = mutableMapOf<AdSdk, Int>()
        // Timeouts with empty network lists are applied in a first pass, so the explicit entries
        // of the second pass overwrite them whatever the map order. Example: {30: [], 15: [A]}
        // with defaults [A, B] gives A=15, B=30.
        originalMap?.filter { it.value.isEmpty() }?.forEach { (timeout, _) ->
            defaultAdSdkList.forEach { sdk ->
                mergedTimeouts[sdk] = timeout
            }
        }
        originalMap?.filter { it.value.isNotEmpty() }?.forEach { (timeout, sdks) ->
            sdks.forEach { sdk ->
                mergedTimeouts[sdk] = timeout
            }
        }
        // A null originalMap yields an empty map, which callers turn into null through takeIf.
        return mergedTimeouts
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? {
        val sdk = SdkSettings.instance
        // Returns null when the format is off, no time limits exist, or none are set for this
        // format.
        if (!sdk.isFormatEnabled(adFormat)) return null
        if (sdk.timeLimits.isEmpty()) return null
        if (sdk.timeLimits.containsKey(adFormat).not()) return null

        val tlData = sdk.timeLimits[adFormat]
        val timeoutConfig = tlData?.timeLimitInSeconds
        // getSdksFor supplies the networks that timeouts without a network list apply to.
        val defaultTimeouts = getSdksFor(adFormat)

        return mergeTimeouts(timeoutConfig, defaultTimeouts).takeIf { it.isNotEmpty() }
    }

    override fun checkNetwork(
        adFormat: AdFormat,
        adNetwork: AdSdk
    ): Boolean = when (adFormat) {
        // A network passes unless the kernel service lists it as excluded for the format; any
        // other format never passes.
        AdFormat.INTERSTITIAL -> adNetwork !in ServiceLocator.instance.getKernelService().getInterstitialExcludedSdks()
        AdFormat.REWARDED -> adNetwork !in ServiceLocator.instance.getKernelService().getRewardedExcludedSdks()
        else -> false
    }

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? {
        val sdk = SdkSettings.instance
        // A null configuration makes the first test true, so a missing configuration also returns
        // null.
        if (sdk.configuration?.getTimeLimitConfigs().isNullOrEmpty() ||
            sdk.configuration?.getTimeLimitConfigs()?.containsKey(adFormat) == false
        ) return null

        val timeoutConfig = sdk.configuration?.getTimeLimitConfigs()?.get(adFormat)?.timeLimitInSeconds
        val defaultTimeouts = getSdksFor(adFormat)

        return mergeTimeouts(timeoutConfig, defaultTimeouts).takeIf { it.isNotEmpty() }
    }

    override fun isBlocked(adFormat: AdFormat): Boolean {
        val sdk = SdkSettings.instance
        return sdk.let {
            // Reports the format as allowed only while a configuration exists and the SDK is not
            // disabled; every other case counts as blocked.
            if (it.configuration != null && it.isDisabled == false) {
                AdUtils.isFormatBlocked(it.configuration?.getAdFormats(), adFormat).not()
            } else {
                true
            }
        }
    }

    override fun isSupported(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            // Timeout support is switched per format by the kernel service; formats other than
            // interstitial and rewarded are unsupported.
            AdFormat.INTERSTITIAL -> ServiceLocator.instance.getKernelService().isInterstitialTimeoutEnabled()
            AdFormat.REWARDED -> ServiceLocator.instance.getKernelService().isRewardedTimeoutEnabled()
            else -> false
        }
    }

    fun getInterstitialTimeouts(): Map<AdSdk, Int>? {
       val cdnConfig = ServiceLocator.instance.getCdnService().getCdnConfig()
        // CDN timeouts under tli come first; a non-empty result marks interstitial rules as
        // applied.
        parseTimeouts(AdFormat.INTERSTITIAL, cdnConfig).takeIf { it.isNotEmpty() }?.let {
            getInterstitialRulesApplied().set(true)
            return it
        }
        (ServiceLocator.instance.getCdnService().getCdnConfig()?.optJSONObject("tli"))?.takeIf {
            it.has("e")
        }?.takeIf {
            !it.getBoolean("e")
        }?.let {
            getInterstitialRulesApplied().set(true)
            return HashMap()
        }
        return null
    }

    fun getRewardedTimeouts(): Map<AdSdk, Int>? {
        val cdnConfig = ServiceLocator.instance.getCdnService().getCdnConfig()
        // Mirrors getInterstitialTimeouts, using the tlr key and the rewarded applied flag.
        parseTimeouts(AdFormat.REWARDED, cdnConfig).takeIf { it.isNotEmpty() }?.let {
            getRewardedRulesApplied().set(true)
            return it
        }
        ServiceLocator.instance.getCdnService().getCdnConfig()?.optJSONObject("tlr")?.takeIf {
            it.has("e")
        }?.takeIf { !it.getBoolean("e") }
            ?.let {
                getRewardedRulesApplied().set(true)
                return HashMap()
            }
        return null
    }

    fun hasInterstitialTimeouts(): Boolean {
        // True only for a non-null, non-empty map.
        return getInterstitialMap()?.isEmpty() == false
    }

    fun hasMultipleInterstitialTimeouts(): Boolean {
        // Counts distinct timeout values: {A=30, B=30} gives 1 (false), {A=30, B=15} gives 2
        // (true), and a null map counts as 0.
        return (getInterstitialMap()?.values?.distinct()?.size ?: 0) > 1
    }

    fun hasRewardedTimeouts(): Boolean {
        return getRewardedMap()?.isEmpty() == false
    }

    fun hasMultipleRewardedTimeouts(): Boolean {
        return (getRewardedMap()?.values?.distinct()?.size ?: 0) > 1
    }

    override fun toString(): String =
        """
        Interstitial Timeouts: ${getInterstitialMap()?.entries?.joinToString(separator = ", ") { "${it.key.name}=${it.value}" } ?: "None"}
        Rewarded Timeouts: ${getRewardedMap()?.entries?.joinToString(separator = ", ") { "${it.key.name}=${it.value}" } ?: "None"}
    """.trimIndent()

    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? = when (adFormat) {
        // A/B-test rules come from the CDN configuration; other formats have none.
        AdFormat.INTERSTITIAL -> getInterstitialTimeouts()
        AdFormat.REWARDED -> getRewardedTimeouts()
        else -> null
    }

    override fun checkLimits(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                val intTimeOut = getInterstitialMap()?.get(adNetwork)
                // A network has a limit only if its timeout exists and is positive, so the 0
                // stored for an entry without t does not count.
                intTimeOut != null && intTimeOut > 0
            }
            AdFormat.REWARDED -> {
                val rwTimeout = getRewardedMap()?.get(adNetwork)
                rwTimeout != null && rwTimeout > 0
            }
            else -> false
        }
    }

    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? {
        // Publisher rules come from the kernel's SDK config; the flag is set only for a non-empty
        // result, and an empty one yields null.
        return parseTimeouts(adFormat, ServiceLocator.instance.getKernelService().getSdkConfig()).takeIf { it.isNotEmpty() }?.let {
            timeLimitApplied.set(true)
            return it
        }
    }

    override fun reset() {
        // Replaces the flag object instead of clearing it, so a reference taken earlier keeps its
        // old value.
        timeLimitApplied = AtomicBoolean(false)
    }

    fun parseTimeouts(adFormat: AdFormat, sdkConfig: JSONObject?): Map<AdSdk, Int> {
        val configKey = when (adFormat) {
            AdFormat.INTERSTITIAL -> "tli"
            AdFormat.REWARDED -> "tlr"
            else -> ""
        }

        // Returns a map in every case, possibly empty; callers decide whether empty means no
        // rules.
        val timeoutConfig = parseTimeLimitConfig(adFormat, configKey, sdkConfig)?.timeLimitInSeconds
        val defaultTimeouts = getSdksFor(adFormat)

        return mergeTimeouts(timeoutConfig, defaultTimeouts)
    }

    fun parseTimeLimitConfig(
        adFormat: AdFormat,
        configKey: String,
        sdkConfig: JSONObject?
    ): TimeLimitConfig? {
        // The section is used only when its e flag is true (optBoolean gives false when e is
        // absent); otherwise the result is null.
        return sdkConfig?.optJSONObject(configKey)?.takeIf {
            it.optBoolean("e")
        }?.let { cdnSettings ->
            val timeLimitConfig = TimeLimitConfig(adFormat)
            cdnSettings.optJSONArray("tl")?.let { timeLimitsArray ->
                for (i in 0 until timeLimitsArray.length()) {
                    timeLimitsArray.optJSONObject(i)?.let { timeOutJson ->
                        val timeout: Int = timeOutJson.optInt("t", 0)
                        // Values in n that are missing or not numbers read as -1 and are dropped,
                        // so [3, "x", 5] becomes [3, 5]; an entry without n passes an empty array.
                        val adSdks = timeOutJson.optJSONArray("n")?.let {
                            IntArray(it.length()) { index -> it.optInt(index, -1) }
                                .filter { value -> value != -1 }.toIntArray() ?: intArrayOf()
                        } ?: intArrayOf()
                        // appendConfig is called once per readable entry, in array order.
                        timeLimitConfig.appendConfig(timeout, AdSdk.valueFrom(adSdks))
                    }
                }
            }
            timeLimitConfig
        }
    }
}
