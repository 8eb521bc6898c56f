/*
 * Loads a JSON configuration through the ConfigLoader base, using a cached file and storage flags
 * named by the CacheKeys values, and exposes its sections and feature flags. saveData parses fresh
 * or cached text into rawConfig and splits it into five sub-objects. Most getters read
 * sdkSettings.ff.<feature> and fall back to a default when any level is missing. Freshness
 * compares the stored last-update time with a delay taken from settings, and an AtomicBoolean
 * keeps the kernel active until deactivate is called.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.FeaturePriorityInfo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

internal class RemoteConfig : ConfigLoader(CacheKeys("bl_ge.txt", "bl_last_update", "ge_bl_exist")), ConfigSource {

    /**
     * Starts empty and is replaced only in saveData, which also resets it to empty when parsing
     * fails.
     */
    private var rawConfig: JSONObject = JSONObject()
    private var domainsConfig: JSONObject = JSONObject()
    private var clkDomainsConfig: JSONObject = JSONObject()
    private var biddersConfig: JSONObject = JSONObject()
    private var sdkSettings: JSONObject = JSONObject()
    private var sdkConfig: JSONObject = JSONObject()
    private var priorityInfo: FeaturePriorityInfo = FeaturePriorityInfo()
    /**
     * Starts true; deactivate is the only code here that turns it off, and nothing here turns it
     * back on.
     */
    private val activeFlag: AtomicBoolean = AtomicBoolean(true)

    /**
     * The lazy is evaluated once, on first read, so a later saveData does not change the cached
     * result.
     */
    private val ltvEnabledLazy = lazy {
        sdkSettings
            .optJSONObject("ff")
            ?.optJSONObject("ltv")
            ?.optBoolean("e", false) ?: false
    }

    /**
     * ff.ltv.th is given in seconds with a default of 600, so a missing key yields 600000 ms; like
     * the flag above, the value is fixed at first read.
     */
    private val ltvThresholdLazy = lazy {
        val seconds = sdkSettings
            .optJSONObject("ff")
            ?.optJSONObject("ltv")
            ?.optLong("th", 600L) ?: 600L
        TimeUnit.SECONDS.toMillis(seconds)
    }

    internal fun getJsonConfig(): JSONObject? {
        return sdkSettings.optJSONObject("ff")?.optJSONObject("dbm")
    }

    internal fun getDomainsConfig(): JSONObject {
        return domainsConfig
    }

    internal fun getPriorityInfo(): FeaturePriorityInfo {
        return priorityInfo
    }

    /**
     * Collects SDKs from the numeric ids in ff.fc.usan and skips ids that AdSdk.valueFrom maps to
     * null. A JSONException is logged and yields an empty list.
     */
    internal fun getInterstitialExcludedSdks(): List<AdSdk> {
        val list = mutableListOf<AdSdk>()
        return try {
            sdkSettings.optJSONObject("ff")
                ?.optJSONObject("fc")?.let { fc ->
                    fc.optJSONArray("usan")?.let { usan ->
                        for (index in 0 until usan.length()) {
                            AdSdk.valueFrom(usan.get(index) as Int)?.let(list::add)
                        }
                    }
                }
            // toList returns a new list, so callers never hold the working list.
            list.toList()
        } catch (exception: JSONException) {
            ErrorLogger.log(exception)
            emptyList()
        }
    }

    internal fun getLtvThresholdMillis(): Long = ltvThresholdLazy.value

    /**
     * Same steps as the interstitial list, but reads ff.fcr.usan.
     */
    internal fun getRewardedExcludedSdks(): List<AdSdk> {
        val list = mutableListOf<AdSdk>()
        return try {
            sdkSettings.optJSONObject("ff")
                ?.optJSONObject("fcr")?.let { fcr ->
                    fcr.optJSONArray("usan")?.let { usan ->
                        for (index in 0 until usan.length()) {
                            AdSdk.valueFrom(usan.get(index) as Int)?.let(list::add)
                        }
                    }
                }
            list.toList()
        } catch (exception: JSONException) {
            ErrorLogger.log(exception)
            emptyList()
        }
    }

    internal fun isAdvfEnabled(): Boolean {
        return sdkSettings.optJSONObject("ff")?.optJSONObject("advf")?.optBoolean("e", false) ?: false
    }

    internal fun getSdkConfig(): JSONObject {
        return sdkConfig
    }

    internal fun getSdkSettings(): JSONObject {
        return sdkSettings
    }

    internal fun getActiveFlag(): AtomicBoolean {
        return activeFlag
    }

    /**
     * Never returns null: a missing key gives a fresh empty object, and a value that is not an
     * object is reported and logged first. The method locks on this, the same monitor deactivate
     * uses.
     */
    private fun getSubObject(jsonObj: JSONObject, jsonKey: String): JSONObject {
        synchronized(this) {
            try {
                if (jsonObj.has(jsonKey)) {
                    return jsonObj.getJSONObject(jsonKey)
                }
            } catch (exception: JSONException) {
                ErrorReporter.INSTANCE.reportException(exception, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null)
                ErrorLogger.log(exception)
            }
            return JSONObject()
        }
    }

    /**
     * The loader's update period is the same delay that isUpToDate compares against.
     */
    override fun getUpdateIntervalMillis(): Long = getBlacklistDelayMillis()

    /**
     * Clears the flag that isLoading reads.
     */
    override fun onTaskCompleted() {
        available.set(false)
    }

    override fun saveData(decodedStreamInMemoryData: String?) {
        // Without fresh data, fall back to the cached file if one was stored
        val data = decodedStreamInMemoryData
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                // When no cached file is flagged, the method returns and all current state stays
                // as it was.
                if (!SdkStorage.getInstance().getBoolean("ge_bl_exist", false)) return

                SdkStorage.getInstance().readFile("bl_ge.txt", "ge_bl_exist")
            }

        // An empty cached file also leaves the current config untouched.
        if (data.isEmpty()) return

        try {
            // If parsing fails, the catch empties only rawConfig; the five sub-objects and
            // priorityInfo keep their values from the last good load.
            rawConfig = JSONObject(data)

            clkDomainsConfig = getSubObject(rawConfig, "clkDomains")
            domainsConfig = getSubObject(rawConfig, "domains")
            biddersConfig = getSubObject(rawConfig, "bidders")
            sdkSettings = getSubObject(rawConfig, "sdk_settings")
            sdkConfig = getSubObject(rawConfig, "sdk_config")

            // priorityInfo changes only when sdk_settings holds a p object; otherwise the earlier
            // value stays.
            sdkSettings.optJSONObject("p")?.let {
                priorityInfo = FeaturePriorityInfo.fromJSONObject(it)
            }

        } catch (e: Exception) {
            rawConfig = JSONObject()
            ErrorLogger.log(e)
        }
    }

    /**
     * Accepts any text that parses as a JSON object, without checking its contents.
     */
    override fun isValidData(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData);
            true
        } catch (e: JSONException) {
            false
        }
    }

    override fun hasData(): Boolean = rawConfig.length() > 0 && clkDomainsConfig.length() > 0 || domainsConfig.length() > 0

    /**
     * Takes the same lock as getSubObject, although isEnabled and isKernelDisabled read the atomic
     * flag without locking.
     */
    fun deactivate() {
        synchronized(this) {
            activeFlag.set(false)
        }
    }

    /** The kernel is on until deactivated; while on, the sync loop keeps it up to date. */
    override fun isEnabled(): Boolean = activeFlag.get()

    fun isKernelDisabled(): Boolean = !activeFlag.get()

    /**
     * This is the same storage flag saveData checks before falling back to the cached file.
     */
    fun hasSavedConfig(): Boolean = SdkStorage.getInstance().getBoolean("ge_bl_exist", false)

    /** Sets the loader's flag that isLoading reads (cleared when a sync task completes). */
    fun setUpdated(updated: Boolean) = setAvailable(updated)

    /**
     * Marks the client active and removes the last key that reset stored.
     */
    fun onClientActivated() {
        SdkStorage.getInstance().putBoolean("client_active", true)
        SdkStorage.getInstance().remove("client_last_key")
    }

    /**
     * Builds the fetcher on the first call with the current client key and keeps it in dataHolder,
     * so a changed key takes effect only after reset clears it.
     */
    override fun getStorageKey(): BaseAdLoader<Any> {
        if (dataHolder == null) {
            dataHolder =
                ConfigFetcher(
                    AdSdkConfig2.instance.getClientKey(),
                    AdDataParams("", null),
                    Any::class.java,
                    null
                )
        }
        return dataHolder as ConfigFetcher<Any>
    }

    /**
     * After this, a saveData call without fresh data returns early because the cached-file flag is
     * false; the current client key is stored as the last key.
     */
    fun reset() {
        dataHolder = null
        SdkStorage.getInstance().putBoolean("ge_bl_exist", false)
        SdkStorage.getInstance().putBoolean("client_active", false)
        SdkStorage.getInstance().putString("client_last_key", AdSdkConfig2.instance.getClientKey())
    }

    fun shouldForceUpdate(): Boolean {
        return false
    }

    /**
     * With the default delay of 7200000 ms, a last update one hour ago gives a delta of 3600000
     * and counts as up to date. A missing timestamp reads as 0, so the delta is the full epoch
     * time and the data is stale.
     */
    override fun isUpToDate(): Boolean {
        val lastUpdate =
            SdkStorage.getInstance().getLong("bl_last_update", 0L)
        val delta = System.currentTimeMillis() - lastUpdate
        return delta < getBlacklistDelayMillis()
    }

    /**
     * Raw text passes through unchanged.
     */
    override fun decodeData(rawData: String): String = rawData

    override fun onDataSaved() {}

    override fun onDataCleared() {}

    override fun isStoredInMemory(): Boolean = false

    /**
     * Defaults to 1000 when ff.ana or mna is missing.
     */
    fun getMaxAdsCount(): Int =
        sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mna", 1000) ?: 1000

    internal fun getAnaMaxFrequency(): Int =
        sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mof", 7) ?: 7

    internal fun getBiddersConfig(): JSONObject = biddersConfig

    /**
     * Read from settings on every call, with a default of 7200000 ms, which is two hours.
     */
    internal fun getBlacklistDelayMillis(): Long =
        ServiceLocator.instance.getSettings().getLong("b_delay_time", 7200000L)

    internal fun getClkDomainsConfig(): JSONObject = clkDomainsConfig

    internal fun isAbtEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("abt")?.optBoolean("e", false) ?: false

    internal fun isAnalyticsEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("ana")?.optBoolean("e", false) ?: false

    /**
     * Reads the base flag that setUpdated sets and onTaskCompleted clears.
     */
    fun isLoading(): Boolean = available.get()

    internal fun isLtvEnabled(): Boolean = ltvEnabledLazy.value

    internal fun getFeatureXConfig(): JSONObject? {
        return sdkSettings.optJSONObject("ff")?.optJSONObject("x")
    }

    internal fun isApsEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("aps")?.optBoolean("e", false) ?: false

    /**
     * Unlike the other flags, this reads sdk_config rather than sdk_settings.ff.
     */
    internal fun isApsmEnabled(): Boolean =
        sdkConfig.optJSONObject("apsm")?.optBoolean("e", false) ?: false

    internal fun isInterstitialTimeoutEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("fc")?.optBoolean("e", false) ?: false

    /**
     * The value is returned as stored, with no unit conversion, unlike the ltv threshold.
     */
    internal fun getFcMaxTime(): Long =
        sdkSettings.optJSONObject("ff")?.optJSONObject("fc")?.optLong("mt", 15L) ?: 15L

    internal fun isRewardedTimeoutEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("fcr")?.optBoolean("e", false) ?: false

    /**
     * Auto mute of video ads (the wrapper's autoMute): "e" turns it on, "a" lets it mute where the
     * publisher did not ask. No config in the tree names its key; ff.am follows the other feature
     * flags, and both read false when absent.
     */
    internal fun isAutoMuteEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("am")?.optBoolean("e", false) ?: false

    internal fun isAutoMuteAllowed(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("am")?.optBoolean("a", false) ?: false

    internal fun isScEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")?.optJSONObject("sc")?.optBoolean("e", false) ?: false

    /**
     * Same as getFcMaxTime but reads ff.fcr, with a default of 20.
     */
    internal fun getFcrMaxTime(): Long =
        sdkSettings.optJSONObject("ff")?.optJSONObject("fcr")?.optLong("mt", 20L) ?: 20L

    /**
     * Defaults to 24 when ff.sc or t is missing.
     */
    internal fun getScHours(): Int =
        sdkSettings.optJSONObject("ff")?.optJSONObject("sc")?.optInt("t", 24) ?: 24

    /**
     * Returns the live rawConfig object itself, just as the config property does.
     */
    fun getData(): JSONObject = rawConfig

    override val config: JSONObject get() = rawConfig

}
