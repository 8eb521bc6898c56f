/*
 * Feeds AdSdkCache with per-network click threshold maps, and only the interstitial and rewarded
 * formats get any; every other format gets null from each rule method. reset() fills featureFlag,
 * sdkConfig and fallbackConfig from the kernel and config services. Until it has run, those fields
 * are null, isSupported is false and every built map is null. Publisher rules are built from
 * sdkConfig and A/B rules from fallbackConfig; the developer and dashboard flows supply none.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adnetwork.AdSdkCache
import p.haeg.adnetwork.SdkSettings
import p.haeg.adnetwork.ServiceLocator

/**
 * Resolves per-format click thresholds (clicks, then the least display time) for each ad SDK, read
 * like the high CPM limits: the feature flags ("ff" cti / ctr), the SDK config and the A/B test's
 * fallback config loaded in reset().
 */
internal class ClickThresholdFeature :
    AdSdkCache<ClickThresholdData.ClickThresholdItem>() {

    /**
     * Only a non-empty A/B map marks its format ready, because the ?.also runs only after
     * buildThresholdsOrNull returned non-null.
     */
    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> buildThresholdsOrNull(adFormat, fallbackConfig?.clickThresholdInterstitial)
            ?.also { interstitialReady.set(true) }
        AdFormat.REWARDED -> buildThresholdsOrNull(adFormat, fallbackConfig?.clickThresholdRewarded)
            ?.also { rewardedReady.set(true) }
        else -> null
    }

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = null

    /**
     * Unlike the A/B flow, this path leaves the ready flags untouched.
     */
    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> buildThresholdsOrNull(adFormat, sdkConfig?.clickThresholdInterstitial)
        AdFormat.REWARDED -> buildThresholdsOrNull(adFormat, sdkConfig?.clickThresholdRewarded)
        else -> null
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = null

    // Only a positive number of clicks counts as a threshold
    override fun checkLimits(adFormat: AdFormat, adNetwork: AdSdk) = when (adFormat) {
        // A network missing from the map counts as 0 clicks, so the check fails; an item with 3
        // clicks passes.
        AdFormat.INTERSTITIAL -> (interstitialSdks?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
        AdFormat.REWARDED -> (rewardedSdks?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
        else -> false
    }

    override fun isSupported(adFormat: AdFormat) = settingInfo(adFormat)?.enabled ?: false

    /**
     * Ignores the format: every format is blocked while the settings have no config or are
     * disabled.
     */
    override fun isBlocked(adFormat: AdFormat): Boolean = SdkSettings.instance.let { settings ->
        settings.config == null || settings.isDisabled
    }

    // The feature flag's "usan" lists the networks the feature does not support
    override fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk) =
        settingInfo(adFormat)?.unsupportedAdNetworks?.contains(adNetwork.id) != true

    /**
     * A missing "ff" object, or a missing "b" or "f" object, keeps the previous featureFlag or
     * fallbackConfig. sdkConfig is replaced on every call.
     */
    override fun reset() {
        val kernelService = ServiceLocator.instance.getKernelService()
        kernelService.getSdkSettings().optJSONObject("ff")?.let {
            featureFlag = ClickThresholdData.ClickThresholdFeatureFlag.fromJSONObject(it)
        }
        sdkConfig = ClickThresholdData.ClickThresholdSdkConfig.fromJSONObject(kernelService.getSdkConfig())
        ServiceLocator.instance.getConfigService().getSdkTestObject()?.optJSONObject("b")?.let {
            it.optJSONObject("f")?.let { fallback ->
                fallbackConfig = ClickThresholdData.ClickThresholdSdkConfig.fromJSONObject(fallback)
            }
        }
    }

    internal var featureFlag: ClickThresholdData.ClickThresholdFeatureFlag? = null
    internal var sdkConfig: ClickThresholdData.ClickThresholdSdkConfig? = null
    internal var fallbackConfig: ClickThresholdData.ClickThresholdSdkConfig? = null

    private fun settingInfo(adFormat: AdFormat) = when (adFormat) {
        AdFormat.INTERSTITIAL -> featureFlag?.clickThresholdInterstitial
        AdFormat.REWARDED -> featureFlag?.clickThresholdRewarded
        else -> null
    }

    /**
     * A group without networks applies to every SDK of the format; listed networks override it.
     * Empty when the format is unsupported or the groups are missing or disabled.
     */
    fun buildThresholds(adFormat: AdFormat, data: ClickThresholdData.ClickThresholdGroups?) =
        mutableMapOf<AdSdk, ClickThresholdData.ClickThresholdItem>().also { map ->
            if (isSupported(adFormat) && data != null && data.enabled != false) {
                // Groups without networks run first so that network-specific groups overwrite
                // them. Example: group A (no networks, 3 clicks) fills every SDK of the format,
                // then group B (networks [2], 5 clicks) replaces MAX's entry with 5. Ids that
                // valueFrom does not know are skipped, and when two listed groups name the same
                // network, the later one wins.
                val groups = data.clicksGroups.orEmpty()
                groups.filter { it.networks.isNullOrEmpty() }.forEach { group ->
                    getSdksFor(adFormat).forEach { map[it] = group.toItem() }
                }
                groups.filter { !it.networks.isNullOrEmpty() }.forEach { group ->
                    group.networks?.forEach { id -> AdSdk.valueFrom(id)?.let { map[it] = group.toItem() } }
                }
            }
        }

    /**
     * Turns an empty map into null, so the cache sees no rules at all rather than an empty rule
     * set.
     */
    fun buildThresholdsOrNull(adFormat: AdFormat, data: ClickThresholdData.ClickThresholdGroups?) =
        buildThresholds(adFormat, data).ifEmpty { null }

    /**
     * Missing values become 0, and an item with 0 clicks later fails checkLimits.
     */
    private fun ClickThresholdData.ClickThresholdGroupsItem.toItem() =
        ClickThresholdData.ClickThresholdItem(numberOfUserClicks ?: 0, minDisplayTime ?: 0)
}
