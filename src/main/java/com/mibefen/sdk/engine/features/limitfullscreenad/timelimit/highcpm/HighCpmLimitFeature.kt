/*
 * Builds per-network high-CPM limit maps for the interstitial and rewarded formats from three
 * configs that reset reads from JSON: a feature flag, the SDK config and a fallback config taken
 * from the test object. Publisher rules read sdkConfig, while A/B-testing rules read
 * fallbackConfig and set the inherited ready flag for the format when they yield a map.
 * buildLimits gives the configured networks the limit and every other network from getSdksFor a
 * limit of 0.0, and checkLimits treats only a positive limit as active. Until reset has loaded the
 * configs, every rule method returns null.
 */
package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adnetwork.AdSdkCache
import p.haeg.adnetwork.SdkSettings
import p.haeg.adnetwork.ServiceLocator

internal class HighCpmLimitFeature :
    AdSdkCache<HighCpmData.HighCpmLimit>() {

    /**
     * A non-empty fallback map is returned and marks interstitial as ready. An explicit
     * enabled=false also marks it ready, but returns an empty map, so a disabled fallback differs
     * from null, which means the fallback is missing or produced nothing.
     */
    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmLimit>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> {
            val limits = buildLimitsOrNull(adFormat, fallbackConfig?.highCpmInterstitial)
            if (!limits.isNullOrEmpty()) {
                interstitialReady.set(true)
                limits
            } else if (fallbackConfig?.highCpmInterstitial?.enabled == false) {
                // An explicitly disabled fallback item yields an empty limit map
                interstitialReady.set(true)
                HashMap()
            } else {
                null
            }
        }

        // Follows the same rules as the interstitial branch, using the rewarded fallback item and
        // the rewarded ready flag.
        AdFormat.REWARDED -> {
            val limits = buildLimitsOrNull(adFormat, fallbackConfig?.highCpmRewarded)
            if (!limits.isNullOrEmpty()) {
                rewardedReady.set(true)
                limits
            } else if (fallbackConfig?.highCpmRewarded?.enabled == false) {
                // An explicitly disabled fallback item yields an empty limit map
                rewardedReady.set(true)
                HashMap()
            } else {
                null
            }
        }

        else -> null
    }

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmLimit>? {
        return null
    }

    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmLimit>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> buildLimitsOrNull(adFormat, sdkConfig?.highCpmInterstitial)
        AdFormat.REWARDED -> buildLimitsOrNull(adFormat, sdkConfig?.highCpmRewarded)
        else -> null
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmLimit>? {
        return null
    }

    /**
     * A missing map or network falls back to 0.0, and 0.0 is not above zero, so the 0.0 entries
     * that buildLimits gives to unlisted networks count as unlimited.
     */
    override fun checkLimits(adFormat: AdFormat, adNetwork: AdSdk) = when (adFormat) {
        AdFormat.INTERSTITIAL -> (interstitialSdks?.get(adNetwork)?.value ?: 0.0) > 0.0
        AdFormat.REWARDED -> (rewardedSdks?.get(adNetwork)?.value ?: 0.0) > 0.0
        else -> false
    }

    override fun isSupported(adFormat: AdFormat) = when (adFormat) {
        AdFormat.INTERSTITIAL -> featureFlag?.highCpmInterstitial?.enabled ?: false
        AdFormat.REWARDED -> featureFlag?.highCpmRewarded?.enabled ?: false
        else -> false
    }

    /**
     * adFormat is ignored here; blocking depends only on whether settings have a config and
     * whether they are disabled.
     */
    override fun isBlocked(adFormat: AdFormat): Boolean = SdkSettings.instance.let { settings ->
        settings.config == null || settings.isDisabled
    }

    override fun reset() {
        val serviceLocator = ServiceLocator.instance
        val kernelService = serviceLocator.kernelService
        // featureFlag is replaced only when "ff" exists, so an earlier flag outlives a reset
        // without it, whereas sdkConfig is replaced on every call.
        kernelService.getSdkSettings().optJSONObject("ff")?.let {
            featureFlag = HighCpmData.HighCpmFeatureFlag.fromJSONObject(it)
        }
        sdkConfig = HighCpmData.HighCpmSdkConfig.fromJSONObject(kernelService.getSdkConfig())

        // fallbackConfig changes only when both nested objects "b" and "f" exist; otherwise it
        // keeps its previous value.
        serviceLocator.getConfigService().getSdkTestObject()?.optJSONObject("b")?.let {
            it.optJSONObject("f")?.let { fallback ->
                fallbackConfig = HighCpmData.HighCpmSdkConfig.fromJSONObject(fallback)
            }
        }
    }

    override fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk) = true

    internal var featureFlag: HighCpmData.HighCpmFeatureFlag? = null
    internal var sdkConfig: HighCpmData.HighCpmSdkConfig? = null
    internal var fallbackConfig: HighCpmData.HighCpmSdkConfig? = null

    /**
     * Example: allSdks is {A, B}, networks names only A and the limit is 2.5, which gives A=2.5
     * and B=0.0. Names that valueFrom cannot map are skipped, and currency defaults to "USD". The
     * map stays empty if the format is unsupported, data is null or enabled is false.
     */
    fun buildLimits(adFormat: AdFormat, data: HighCpmData.HighCpmItem?) = mutableMapOf<AdSdk, HighCpmData.HighCpmLimit>().also { map ->
        if (isSupported(adFormat) && data != null && data.enabled != false) {
            val allSdks = getSdksFor(adFormat)
            when {
                data.networks.isNullOrEmpty() -> {
                    allSdks.forEach {
                        map[it] = HighCpmData.HighCpmLimit(data.highCpmLimit, currency = data.currency ?: "USD")
                    }
                }
                else -> {
                    allSdks.forEach {
                        map[it] = HighCpmData.HighCpmLimit(0.0, currency = data.currency ?: "USD")
                    }
                    data.networks?.forEach {
                        AdSdk.valueFrom(it)?.let { sdk ->
                            map[sdk] = HighCpmData.HighCpmLimit(data.highCpmLimit, currency = data.currency ?: "USD")
                        }
                    }
                }
            }
        }
    }

    fun buildLimitsOrNull(adFormat: AdFormat, data: HighCpmData.HighCpmItem?): Map<AdSdk, HighCpmData.HighCpmLimit>? {
        // An empty map becomes null, so the A/B branches go on to check for an explicit disable.
        return buildLimits(adFormat, data).ifEmpty { null }
    }
}
