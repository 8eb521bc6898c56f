package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.TimeUnit

/**
 * The SDK's per-network lookups: an ad network's config for one ad format, the key a network's
 * versioned config entries are stored under, and the abnormal-ads count window.
 */
class AdSdkRegistry {

    /** The network's config for the format, read from the network's block of the SDK config; null for a network without one. */
    fun getAdapter(adSdk: AdSdk, adFormat: AdFormat): Any? {
        // The format key is the lower-case enum name; for example, a format named BANNER reads
        // "banner".
        val formatJson = ServiceLocator.instance.sdkConfigStore.getAdSdkConfig(adSdk)
            ?.optJSONObject(adFormat.name.lowercase())
        return when (adSdk) {
            // Only AppLovin has a typed config. A missing format block still gives one with
            // default values.
            AdSdk.APPLOVIN -> AppLovinAdapterConfig(formatJson)
            else -> null
        }
    }

    /** Versioned config entries ("v") are keyed by the network's installed version. */
    fun getVersionKey(adSdk: AdSdk): String = AdNetworkRegistry.getVersion(adSdk)

    /** After the ad count limit, an ad is allowed again once it was last seen this long ago (ff.ana.mof, in days). */
    fun getWindowMillis(): Long =
        TimeUnit.DAYS.toMillis(ServiceLocator.instance.getKernelService().getAnaMaxFrequency().toLong())

    companion object {
        // @JvmStatic lets Java call AdSdkRegistry.getInstance() without going through Companion.
        @JvmStatic
        val instance: AdSdkRegistry = AdSdkRegistry()
    }
}
