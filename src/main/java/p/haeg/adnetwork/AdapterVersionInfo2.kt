/*
 * Resolves an adapter's version once, lazily. On that first read it also derives, from the list
 * AdNetworkRegistry supplies for adSdk, the supported SDK and adapter version ranges and whether
 * the version falls inside them. Subclasses supply the version string through getAdapterName and
 * the SDK through adSdk.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONException
import p.haeg.adnetwork.JsonUtils2.runSafely

abstract class AdapterVersionInfo2 {

    /**
     * These stay at their defaults until adapterVersion is first read, since updateVersions runs
     * only inside versionLazy.
     */
    var adapterStatus: AdapterStatus = AdapterStatus.VERSION_MISMATCH
        private set
    var sdkVersionRange: String = ""
        private set
    var adVersionRange: String = ""
        private set

    private val versionLazy = lazy {
        // When runSafely yields null, the version reads as "0.0.0" and the ranges are not
        // computed.
        runSafely {
            getAdapterName().also { version ->
                updateVersions(version)
            }
        } ?: "0.0.0"
    }

    private fun updateVersions(currentAdapterVersion: String) {
        AdNetworkRegistry.getSupportedVersions(adSdk)?.let { versionsArr ->
            val versions: MutableList<Map<String, String>> = mutableListOf()
            try {
                var map: Map<String, String>
                for (i in 0 until versionsArr.length()) {
                    // Empty entries are skipped; a JSON error ends the loop but keeps the entries
                    // already read.
                    map = versionsArr.getJSONObject(i).toStringMap()
                    if (map.isNotEmpty()) versions.add(map)
                }
            } catch (e: JSONException) {
                ErrorLogger.log(e)
            }
            // Orders the entries by adapter version, missing versions counting as "0"
            val versionComparator = Comparator<Map<String, String>> { first, second ->
                AdUtils2.compareVersions(first["ad_ver"] ?: "0", second["ad_ver"] ?: "0")
            }
            versions.sortWith(versionComparator)
            // Taken from the lowest and highest adapter-version entries, so it shows their sdk_ver
            // values rather than sorted SDK bounds.
            val minMaxSdk =
                "${versions.first()["sdk_ver"]} - ${versions.last()["sdk_ver"]}"
            sdkVersionRange = minMaxSdk
            versions.filter { ad ->
                val sdkVersion = ad["sdk_ver"] ?: "0"
                // Only entries whose sdk_ver compares at or below 2.34.0 count toward the adapter
                // range.
                AdUtils2.compareVersions("2.34.0", sdkVersion) >= 0
            }.takeIf { filterArray -> filterArray.isNotEmpty() }?.also { filterArray ->
                val minVersion = filterArray.first()["ad_ver"]
                val maxVersion = filterArray.last()["ad_ver"]

                adVersionRange = "$minVersion - $maxVersion"

                val compareToMin = AdUtils2.compareVersions(currentAdapterVersion, minVersion ?: "0")
                val compareToMax = AdUtils2.compareVersions(currentAdapterVersion, maxVersion ?: "0")

                // Both bounds are inclusive: with a range of 1.2.0 - 1.5.0, version 1.5.0 is
                // COMPLETE and 1.6.0 is a mismatch.
                adapterStatus =
                    if (compareToMin >= 0 && compareToMax <= 0) AdapterStatus.COMPLETE else AdapterStatus.VERSION_MISMATCH
            }
        }
    }

    abstract fun getAdapterName(): String

    abstract val adSdk: AdSdk

    abstract fun isSupported(): Boolean

    open fun isVersionReady(): Boolean = AdNetworkRegistry.isEnabled(adSdk) && isSupported()

    val adapterVersion: String get() = versionLazy.value
}
