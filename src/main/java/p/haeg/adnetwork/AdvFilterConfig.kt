package p.haeg.adnetwork

import org.json.JSONException
import org.json.JSONObject

class AdvFilterConfig : ConfigLoader(CacheKeys("ge_adv_fl.txt", "adv_filter_LastTimeRequest", "ge_adv_fl_exist")), ConfigSource {
    var excludeSet: MutableSet<String> = LinkedHashSet()
        private set
    private var configJson: JSONObject = JSONObject()
    override val isPending: Boolean
        get() = available.get()
    override val nextRequestTime: Long
        get() = requestIntervalMs
    override fun reset() {
        available.set(false)
    }

    /**
     * Empty input falls back to the stored copy, but only while the exists flag is set; otherwise
     * the current config is left unchanged.
     */
    override fun saveData(decodedStreamInMemoryData: String?) {
        var data = decodedStreamInMemoryData
        if (data == null || data.isEmpty()) {
            if (!sdkStorage.getBoolean("ge_adv_fl_exist", false)) {
                return
            }
            data = sdkStorage.getString("ge_adv_fl.txt", "ge_adv_fl_exist")
        }
        if (data != null && !data.isEmpty()) {
            try {
                configJson = JSONObject(data)
                parseExcludes()
            } catch (e: JSONException) {
                sdkStorage.remove("ge_adv_fl_exist")
                sdkStorage.remove("adv_filter_LastTimeRequest")
                sdkStorage.remove("adv_filter_StartTimestamp")
                configJson = JSONObject()
                ErrorLogger.log(e)
            }
        }
    }

    override fun onDataSaved() {}
    override fun getConfig(): JSONObject {
        return configJson
    }

    override fun isValidData(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override val hasData: Boolean
        get() = configJson.length() > 0

    override fun onDataCleared() {}
    public override fun onFailure() {
        super.onFailure()
        sdkStorage.putBoolean("ge_adv_fl_exist", false)
    }

    override val isStoredInMemory: Boolean
        get() = false
    override val isExpired: Boolean
        get() = ServiceLocator.instance.kernelService.isEnabled && requestIntervalMs - System.currentTimeMillis() > 0
    override fun decodeData(rawData: String): String {
        return rawData
    }

    fun getExcludes(): Set<String> {
        return excludeSet
    }

    override val storageKey: AdvertiserFilterRequest
        get() = AdvertiserFilterRequest(AdDataParams(true), Any::class.java, null)

    private fun parseExcludes() {
        val excludesJson = configJson.getJSONArray("exclude")
        // A fresh set replaces the old one, so excludes from an earlier config never carry over.
        // Duplicate entries collapse, and insertion order is kept.
        excludeSet = mutableSetOf()
        val len = excludesJson.length()
        for (i in 0 until len) {
            val exclude = excludesJson.getString(i)
            excludeSet.add(exclude)
        }
    }

    /**
     * Read from "nextRequest", defaulting to 86400 when the key is absent.
     */
    private val requestIntervalMs: Long
        get() {
            val requestIntervalSec = ServiceLocator.instance.configStore.getLong("nextRequest", 86400L)
            return requestIntervalSec
        }
}
