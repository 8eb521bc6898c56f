/*
 * Holds the SDK configuration JSON and keeps it in step with its cached file and preference keys.
 * A fetched payload goes through decodeData, which takes the "json" field and URL-decodes it.
 * isValidData then checks that the result parses. saveData parses it into config, or falls back to
 * the cached file when nothing was fetched. getAdSdkConfig and getMediationConfig read blocks from
 * the loaded config, keyed by each SDK's lowerCaseName. isUpToDate compares the last update time
 * with the "delay_time" setting to decide whether a refetch is due.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Store for the SDK configuration (sdk_c).
 *
 * Provides per-SDK and per-mediation config blocks.
 */
internal class SdkConfigStore : ConfigLoader(
    configParams = CacheKeys(
        fileNameToCache = "sdk_c.json",
        lastCachingTimePrefKey = "sdk_c_last_update",
        existencePrefKey = "ge_sdk_c_exist"
    )
), ConfigSource {

    /**
     * Starts empty, so hasData stays false until saveData parses a non-empty object.
     */
    override var config: JSONObject = JSONObject()

    /**
     * Returns the ad-config sub-object for a specific AdSdk, or null if not present.
     * Reads from config["adSdks"][sdk.lowerCaseName].
     */
    fun getAdSdkConfig(adSdk: AdSdk): JSONObject? {
        // getJSONObject throws when "adSdks" exists but is not an object. That exception is
        // logged, and the method returns null.
        try {
            return if (config.has("adSdks")) {
                config.getJSONObject("adSdks").optJSONObject(adSdk.lowerCaseName)
            } else {
                null
            }
        } catch (e: JSONException) {
            ErrorLogger.logError(e)
        }
        return null
    }

    /**
     * Returns the ad-config sub-object for a mediation SDK, or null if not present.
     */
    fun getMediationConfig(adSdk: AdSdk): JSONObject? {
        try {
            return if (config.has("mediations")) {
                config.getJSONObject("mediations").optJSONObject(adSdk.lowerCaseName)
            } else {
                null
            }
        } catch (e: JSONException) {
            ErrorLogger.logError(e)
        }
        return null
    }

    override fun decodeData(rawData: String): String {
        // A missing "json" key yields an empty string and leads to the exception below. Raw data
        // that is not JSON at all throws JSONException here instead.
        val encodedData = JSONObject(rawData).optString("json", "")

        if (encodedData.isNotEmpty()) {
            val decodedData = URLDecoder.decode(encodedData, "utf-8")
            // Both version keys are written only after a non-empty payload has been decoded.
            SdkStorage.getInstance().putString("sdk_last_version", "2.34.0")
            SdkStorage.getInstance().putString("p_last_version", AdSdkConfig2.instance.versionName)
            return decodedData
        } else {
            throw Exception("Can not decode SDKConfig, something is wrong with config [$rawData] or with key [json]")
        }
    }

    public override fun saveData(decodedStreamInMemoryData: String?) {
        // Null or empty input falls back to the cached file, but only while the existence flag is
        // set. Otherwise the method returns and config keeps its current value.
        val data = decodedStreamInMemoryData?.takeIf { it.isNotEmpty() } ?: run {
            if (!SdkStorage.getInstance().getBoolean("ge_sdk_c_exist", false)) return
            SdkStorage.getInstance().readFile("sdk_c.json", "ge_sdk_c_exist")
        }
        // An empty file read also leaves config unchanged.
        if (data.isEmpty()) return
        try {
            config = JSONObject(data)
        } catch (e: JSONException) {
            // Removing both keys stops the bad cache from being read again. It also makes
            // isUpToDate read a last update of 0, which counts as stale, so a new fetch follows.
            SdkStorage.getInstance().remove("ge_sdk_c_exist")
            SdkStorage.getInstance().remove("sdk_c_last_update")
            config = JSONObject()
            ErrorLogger.logError(e)
        }
    }

    override fun isValidData(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override fun hasData(): Boolean {
        return config.length() > 0
    }

    override fun onDataSaved() {
        // The "e_s" value is copied to "exp_sample", or 0.0 when it is absent.
        SdkStorage.getInstance().putDouble("exp_sample", config.optDouble("e_s", 0.0))
    }

    override fun onDataCleared() {
        // no additional cleanup needed
    }

    override fun isStoredInMemory(): Boolean {
        // Returns false when the holder is not a ConfigResponseLoader.
        return (getStorageKey() as? ConfigResponseLoader<*>)?.isStoredInMemory() ?: false
    }

    override fun isUpToDate(): Boolean {
        val lastUpdate = SdkStorage.getInstance().getLong("sdk_c_last_update", 0L)
        // The default is 1000*60*60*72 = 259,200,000 ms, which is 72 hours. With lastUpdate at 0,
        // the difference is the full epoch time, so the check returns false.
        val expiryDuration = ServiceLocator.instance.getSettings().getLong("delay_time", 1000 * 60 * 60 * 72L)
        return System.currentTimeMillis() - lastUpdate < expiryDuration
    }

    override fun isEnabled(): Boolean {
        // Reflects the shared available flag, which onTaskCompleted clears.
        return available.get()
    }

    override fun getUpdateIntervalMillis(): Long = 0

    override fun getStorageKey(): BaseAdLoader<Any> {
        // The loader is created on first use and reused by every later call.
        if (dataHolder == null) {
            val loader: ConfigResponseLoader<Any> = ConfigResponseLoader(AdDataParams("", null), Any::class.java, null)
            dataHolder = loader
        }
        return dataHolder as ConfigResponseLoader<Any>
    }

    override fun onTaskCompleted() {
        // After a load task completes, isEnabled reports false.
        available.set(false)
    }
}
