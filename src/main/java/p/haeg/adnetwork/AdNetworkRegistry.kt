/*
 * Keeps one process-wide map from AdSdk to adapter version info, along with the configs for
 * supported versions and enabled networks. configure rebuilds the map under the object's lock. It
 * drops the listener and every non-custom adapter, stores the new configs, registers the ready
 * built-in adapters, aliases LevelPlay and reads each adapter's version. Adapters of custom
 * networks added through registerAdapter survive a reconfigure, but the mismatch listener does not
 * and must be set again.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdapterMismatchListener
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import p.haeg.adnetwork.JsonUtils2.runSafely

object AdNetworkRegistry {
    /**
     * Most methods read this map without the lock; only configure and getStatus synchronize on the
     * object.
     */
    private val adapters = ConcurrentHashMap<AdSdk, AdapterVersionInfo2>()
    private var supportedVersions: JSONObject? = null
    private var enabledNetworks: JSONObject? = null

    private var mismatchListener: AdapterMismatchListener? = null

    fun configure(
        supportedAdNetworkVersionConfig: JSONObject?,
        enabledAdNetworksConfig: JSONObject?,
        needToPrint: Boolean
    ): Boolean {
        synchronized(this) {
            resetState()
            supportedVersions = supportedAdNetworkVersionConfig
            enabledNetworks = enabledAdNetworksConfig
            registerDefaultAdapters()
            runVersionLookups()
            if (needToPrint &&
                SdkSettings.isDebugEnabled && !isMediationIntegrated()
            ) {
                AdNetworkDebugLogger.logIntegratedNetworks(adapters)
            }
        }
        // Returns true in every case, even when both configs are null.
        return true
    }

    // LevelPlay is served by the IronSource adapter
    fun aliasLevelPlay() {
        if (adapters.containsKey(AdSdk.IRONSOURCE)) {
            // The LevelPlay key gets its own new IronSourceAdapter instance, not the one already
            // stored for IronSource.
            adapters[AdSdk.LEVELPLAY] = IronSourceAdapter()
        }
    }

    fun reportVersionMismatches() {
        mismatchListener?.let { listener ->
            val assets = mutableMapOf<AdSdk, AdapterVersionInfo>()
            // Only adapters in VERSION_MISMATCH status are reported, and the listener is still
            // called with an empty map when there are none.
            val map = adapters.filter { it.value.adapterStatus == AdapterStatus.VERSION_MISMATCH }

            for (entry in map) {
                val asset = AdapterVersionInfo(
                    entry.key,
                    entry.value.adapterVersion,
                    "2.34.0",
                    entry.value.sdkVersionRange
                )
                assets[entry.key] = asset
            }
            listener.onAdapterMismatchDone(assets)
        }
    }

    fun isEnabled(adSdk: AdSdk): Boolean {
        enabledNetworks?.let {
            // Returns false when no config was given or when the config lacks this network's
            // lower-case name key.
            return it.optBoolean(adSdk.lowerCaseName, false)
        }
        return false
    }

    fun getSupportedVersions(adSdk: AdSdk): JSONArray? {
        supportedVersions?.let {
            return it.optJSONArray(adSdk.lowerCaseName)
        }
        return null
    }

    fun registerAdapter(customAdNetwork: AdapterVersionInfo2) {
        // Replaces any adapter already stored under the same AdSdk. Once initialization has
        // succeeded, its version getter is read at once, as runVersionLookups does for all
        // adapters.
        adapters[customAdNetwork.adSdk] = customAdNetwork
        if (SdkSettings.getInitializationState() == InitState.InitializationSucceeded) {
            customAdNetwork.adapterVersion
        }
    }

    fun getAdapters(): ConcurrentHashMap<AdSdk, AdapterVersionInfo2> {
        return adapters
    }

    fun registerDefaultAdapters() {
        // This local list shadows the map field, which is why the loop below writes through
        // this.adapters.
        val adapters: List<AdapterVersionInfo2> = listOf(
            AdColonyAdapterInfo(),
            AdMobAdapterInfo(),
            AdMostInfoProvider(),
            AmazonAdapter(),
            AppLovinAdNetwork(),
            AppLovinMaxAdapterInfo(),
            BidMachineAdapter2(),
            BigoAdapter(),
            ChartboostAdapterInfo(),
            FyberAdapter(),
            GamAdapterInfo(),
            HyprMxAdapterInfo(),
            InMobiAdapterInfo(),
            IronSourceAdapter(),
            KidozAdapterInfo(),
            FacebookAdapterInfo(),
            MintegralAdapterInfo(),
            MolocoAdapter(),
            MyTargetAdapterInfo(),
            NimbusAdNetwork(),
            OpenWrapNetwork(),
            PangleNetworkAdapter(),
            PrebidSdkInfo(),
            UnityAdapterInfo(),
            VungleAdapterInfo(),
            YandexAdapterInfo(),
            YsoAdapterInfo()
        ).filter {
            // Adapters that are not version-ready are never stored, so getVersion gives 0.0.0 for
            // them and getStatus gives null.
            it.isVersionReady()
        }

        adapters
            .forEach {
                runSafely {
                    this.adapters[it.adSdk] = it
                }
            }
        aliasLevelPlay()
    }

    fun getVersion(adSdk: AdSdk): String {
        return adapters[adSdk]?.adapterVersion ?: "0.0.0"
    }

    fun runVersionLookups() {
        runSafely {
            for (entry in getAdapters().entries) {
                runSafely {
                    // Each entry's version getter is read in its own runSafely block, and the
                    // value is not kept here.
                    entry.value.adapterVersion
                }
            }
        }
    }

    fun getStatus(adSdk: AdSdk): AdapterStatus? {
        return synchronized(this) { adapters[adSdk]?.adapterStatus }
    }

    fun resetState() {
        // Clears the listener and supported versions but not enabledNetworks, which configure
        // overwrites right after.
        mismatchListener = null
        supportedVersions = null
        removeNonCustomAdapters()
    }

    fun isMediationIntegrated(): Boolean {
        return MibeFen.useAsDirectMediation()?.isMediationIntegrated() ?: false
    }

    fun getVersionFromField(clazz: Class<*>, fieldNameOfVersion: String): String {

        // Reads a static String field of the class by name and gives 0.0.0 when the lookup returns
        // null.
        return ObjectSearch.readStaticString(
            clazz,
            fieldNameOfVersion
        ) ?: "0.0.0"
    }

    fun removeNonCustomAdapters() {
        // Removing through the keys view removes the whole entries, while keys flagged
        // isCustomAdNetwork stay.
        adapters.keys.removeAll {
            !it.isCustomAdNetwork
        }
    }

    fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
        this.mismatchListener = adapterMismatchListener
        // Reports at once, so a listener set after configure still receives the mismatches already
        // found.
        reportVersionMismatches()
    }


}
