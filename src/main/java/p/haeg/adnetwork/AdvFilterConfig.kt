/*
 * Holds an advertiser filter fetched as JSON and exposes its "exclude" array as a set of strings.
 * Its cache keys are the file name, the last-request timestamp and the exist flag. saveData parses
 * incoming text, or the stored file when the input is empty, and rebuilds the set. Invalid JSON
 * clears the stored flags and timestamps and resets the config to empty. isUpToDate compares the
 * last request time with an interval taken from extra config.
 */
package p.haeg.adnetwork

import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

internal class AdvFilterConfig : ConfigLoader(CacheKeys("ge_adv_fl.txt", "adv_filter_LastTimeRequest", "ge_adv_fl_exist")), ConfigSource {
    /**
     * Replaced wholesale by parseExcludes, so a caller holding the old set keeps the previous
     * contents.
     */
    var excludeSet: MutableSet<String> = LinkedHashSet()
        private set
    private var configJson: JSONObject = JSONObject()
    override fun isEnabled(): Boolean = available.get()
    override fun getUpdateIntervalMillis(): Long = requestIntervalMs
    override fun onTaskCompleted() {
        available.set(false)
    }

    override fun saveData(decodedStreamInMemoryData: String?) {
        var data = decodedStreamInMemoryData
        // With no fresh data, fall back to the stored file, but only if the exist flag says one
        // was written.
        if (data == null || data.isEmpty()) {
            if (!SdkStorage.instance.getBoolean("ge_adv_fl_exist", false)) {
                return
            }
            data = SdkStorage.instance.readFile("ge_adv_fl.txt", "ge_adv_fl_exist")
        }
        if (data != null && !data.isEmpty()) {
            try {
                configJson = JSONObject(data)
                parseExcludes()
            } catch (e: JSONException) {
                SdkStorage.instance.remove("ge_adv_fl_exist")
                SdkStorage.instance.remove("adv_filter_LastTimeRequest")
                SdkStorage.instance.remove("adv_filter_StartTimestamp")
                configJson = JSONObject()
                ErrorLogger.log(e)
            }
        }
    }

    override fun onDataSaved() {}
    override val config: JSONObject
        get() = configJson

    override fun isValidData(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override fun hasData(): Boolean = configJson.length() > 0

    override fun onDataCleared() {}
    public override fun onFailure() {
        super.onFailure()
        SdkStorage.instance.putBoolean("ge_adv_fl_exist", false)
    }

    override fun isStoredInMemory(): Boolean = false
    /**
     * Fresh only while the kernel service is enabled and last request plus interval is still in
     * the future. For example, a last request at 1,000,000 ms with the default 86,400,000 ms
     * interval stays fresh until 87,400,000 ms.
     */
    override fun isUpToDate(): Boolean =
        ServiceLocator.instance.kernelService.isEnabled() && SdkStorage.instance.getLong("adv_filter_LastTimeRequest", 0L) + requestIntervalMs - System.currentTimeMillis() > 0
    override fun decodeData(rawData: String): String {
        return rawData
    }

    fun getExcludes(): Set<String> {
        return excludeSet
    }

    override fun getStorageKey(): AdvertiserFilterRequest =
        AdvertiserFilterRequest(AdDataParams("", null), Any::class.java, null)

    /**
     * Duplicate entries collapse in the set, and insertion order follows the array.
     */
    private fun parseExcludes() {
        val excludesJson = configJson.getJSONArray("exclude")
        excludeSet = mutableSetOf()
        val len = excludesJson.length()
        for (i in 0 until len) {
            val exclude = excludesJson.getString(i)
            excludeSet.add(exclude)
        }
    }

    private val requestIntervalMs: Long
        get() {
            // The value is in seconds; the default of 86400 gives 86,400,000 ms, one day.
            val requestIntervalSec = ServiceLocator.instance.extraConfigFactory.getLong("nextRequest", 86400L)
            return TimeUnit.SECONDS.toMillis(requestIntervalSec)
        }
}
