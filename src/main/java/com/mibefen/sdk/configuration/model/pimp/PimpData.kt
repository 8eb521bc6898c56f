/*
 * Builds a JSON snapshot of the SDK's current state: one entry per registered adapter with its
 * per-format limits, a fixed list of feature flags, and nested metadata about the SDK, publisher
 * and debug setup. collect() reads everything at call time from SdkSettings, the adapter registry
 * and the services reached through ServiceLocator, wraps it in a PimpData and serializes it
 * through toJSON, which hands nested objects and lists to RequestBody. Nothing is cached, so each
 * call reflects whatever state exists at that moment.
 */
package com.mibefen.sdk.configuration.model.pimp

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import org.json.JSONObject
import p.haeg.adnetwork.AdNetworkRegistry
import p.haeg.adnetwork.AdSdkConfig2
import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody
import p.haeg.adnetwork.SdkSettings
import p.haeg.adnetwork.ServiceLocator
import p.haeg.adnetwork.arrayContains
import p.haeg.adnetwork.isClassAvailable

/**
 * Holds the three top-level sections of the report; toJSON writes each property under a key of the
 * same name, with the two lists written through putList.
 */
internal data class PimpData(
    val adNetworks: List<AdNetwork>,
    val meta: Meta,
    val features: List<FeatureFlag>
) : JsonSerializable {

    override fun toJSON(): RequestBody {
        return RequestBody()
            .putList("adNetworks", adNetworks)
            .put("meta", meta)
            .putList("features", features)
    }

    companion object {
        // Snapshot of adapter states, feature flags and SDK metadata as JSON.
        fun collect(): JSONObject {
            val adNetworks = mutableListOf<AdNetwork>()

            // The registry key is used to look up each per-format settings map. Missing entries
            // become 0 for hard caps and 0.0 for CPM floors, while click thresholds stay null. For
            // example, an adapter absent from hardCapPerMinute.interstitial reports 0 there.
            // isAdapterLoaded is true only when the adapter status is COMPLETE.
            AdNetworkRegistry.getAdapters().forEach { (key, value) ->
                val adNetwork = AdNetwork(
                    id = value.adSdk.id,
                    name = value.adSdk.lowerCaseName,
                    isAdapterLoaded = value.adapterStatus == AdapterStatus.COMPLETE,
                    hardCapThresholdInterstitial = SdkSettings.hardCapPerMinute.interstitial?.get(key) ?: 0,
                    adapterVersion = value.adapterVersion,
                    hardCapThresholdRewarded = SdkSettings.hardCapPerMinute.rewarded?.get(key) ?: 0,
                    clickThresholdInterstitial = SdkSettings.clickThreshold.interstitial?.get(key),
                    clickThresholdRewarded = SdkSettings.clickThreshold.rewarded?.get(key),
                    highCpmFloorInterstitial = SdkSettings.highCpm.interstitial?.get(key)?.value ?: 0.0,
                    highCpmFloorRewarded = SdkSettings.highCpm.rewarded?.get(key)?.value ?: 0.0
                )
                adNetworks.add(adNetwork)
            }

            // Eight flags are added in a fixed order. Each one pairs a value taken from
            // configuration with a value showing whether the feature is enabled or running.
            val features = mutableListOf<FeatureFlag>()
            val isRewardedFormatEnabled = SdkSettings.configuration?.adFormats.arrayContains(AdFormat.REWARDED)
            val isHardCapRewardedEnabled = SdkSettings.hardCapPerMinute.isEnabled(AdFormat.REWARDED)
            features.add(FeatureFlag("tlr", isRewardedFormatEnabled, isHardCapRewardedEnabled))

            val isInterstitialFormatEnabled = SdkSettings.configuration?.adFormats.arrayContains(AdFormat.INTERSTITIAL)
            val isHardCapInterstitialEnabled = SdkSettings.hardCapPerMinute.isEnabled(AdFormat.INTERSTITIAL)
            features.add(FeatureFlag("tli", isInterstitialFormatEnabled, isHardCapInterstitialEnabled))

            val isApsValue = SdkSettings.configuration?.isApsConfigured ?: false
            val isApsIntegrationStarted =  ServiceLocator.getKernelService().isApsActive
            features.add(FeatureFlag("aps", isApsValue, isApsIntegrationStarted))

            val isLtvStarted =  ServiceLocator.getKernelService().isLtvActive
            // The first value for "ltv" is hardcoded to true, so only the running state varies.
            features.add(FeatureFlag("ltv", true, isLtvStarted))

            // The configured side is true only when the per-format map is non-null and has at
            // least one entry.
            val clickThresholdInterstitial = !SdkSettings.clickThreshold.interstitial.isNullOrEmpty()
            val isClickThresholdInterstitialEnabled = SdkSettings.clickThreshold.isEnabled(AdFormat.INTERSTITIAL)
            features.add(FeatureFlag("ct_i", clickThresholdInterstitial, isClickThresholdInterstitialEnabled))

            val clickThresholdRewarded = !SdkSettings.clickThreshold.rewarded.isNullOrEmpty()
            val isClickThresholdRewardedEnabled = SdkSettings.clickThreshold.isEnabled(AdFormat.REWARDED)
            features.add(FeatureFlag("ct_r", clickThresholdRewarded, isClickThresholdRewardedEnabled))

            val highCpmInterstitial = !SdkSettings.highCpm.interstitial.isNullOrEmpty()
            val isHighCpmInterstitialEnabled = SdkSettings.highCpm.isEnabled(AdFormat.INTERSTITIAL)
            features.add(FeatureFlag("hcpmi", highCpmInterstitial, isHighCpmInterstitialEnabled))

            val highCpmRewarded = !SdkSettings.highCpm.rewarded.isNullOrEmpty()
            val isHighCpmRewardedEnabled = SdkSettings.highCpm.isEnabled(AdFormat.REWARDED)
            features.add(FeatureFlag("hcpmr", highCpmRewarded, isHighCpmRewardedEnabled))

            val bidCacheInfo = Bl(
                ServiceLocator.getKernelService().bidCacheFlag.get(),
                ServiceLocator.getKernelFactory().readString("accountType"),
                ServiceLocator.getKernelFactory().readLong("bdTs"),
            )

            // A null bundleId or pVer is written as an empty string, while the mediation key may
            // stay null.
            val publisher =
                Publisher(AdSdkConfig2.bundleId().orEmpty(), AdSdkConfig2.pVer().orEmpty(), extractMediationKey())

            // Block domains are joined with commas, so ["x","y"] becomes "x,y". "none" is used
            // only when the configuration, debug or list is null; an empty list yields "".
            val debugInfo = DebugInfo(
                SdkSettings.isDebugMode,
                SdkSettings.isVerboseLogging,
                SdkSettings.configuration?.debug?.blockDomains?.joinToString(",")
                    ?: "none",
                SdkSettings.isCompliance
            )

            // config_ts is stored as a string, so a missing or non-numeric value such as "" falls
            // back to 0L.
            val config = Config(
                ServiceLocator.getEtService().isConfigEnabled,
                ServiceLocator.getEtFactory().readString("config_js", ""),
                ServiceLocator.getEtFactory().readString("config_ts", "").toLongOrNull() ?: 0L
            )

            // The class is checked by name first so that AHUnityMediators is only touched when
            // present. A null Unity version also becomes "none".
            val unityVersion = if( "com.mibefen.unity.mediation.AHUnityMediators".isClassAvailable()) {
                AHUnityMediators.getUnityVersion() ?: "none"
            } else {
                "none"
            }

            // sdkVersion is a literal here, and wrapperType is left at its default.
            val sdk = Sdk(
                config,
                debugInfo,
                unityVersion,
                "2.34.0",
                SdkSettings.isFreshInstall,
            )

            // Schema() uses its default version.
            val meta = Meta(Schema(), sdk, publisher, bidCacheInfo)

            // The result is converted to a JSONObject right away, so callers get a detached
            // snapshot rather than the data classes.
            return PimpData(adNetworks, meta, features).toJSON().toJsonObject()
        }
    }
}
