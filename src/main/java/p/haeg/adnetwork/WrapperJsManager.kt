/*
 * Loads and prepares a wrapper.js script through the ConfigLoader cache, using the "wrapper.js"
 * file and its two storage keys. Decoded or stored script text goes through applyConfig. That step
 * swaps "{{config}}" for JSON built from the "c" object of the "w_s" settings plus debug and
 * autoMute flags, and keeps the result in wrapperJs. isUpToDate compares the time since the last
 * cached update with w_delay_time, and hasData reports whether a non-empty prepared script exists.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal class WrapperJsManager : ConfigLoader(CacheKeys("wrapper.js", "sdk_w_last_update", "ge_sdk_w_exist")) {

    override fun getUpdateIntervalMillis(): Long {
        return 0
    }

    /**
     * Returns the shared available flag, which onTaskCompleted clears.
     */
    override fun isEnabled(): Boolean {
        return available.get()
    }

    override fun onTaskCompleted() {
        available.set(false)
    }

    /**
     * Every payload is accepted, and decodeData returns the raw text unchanged.
     */
    override fun isValidData(decodedData: String): Boolean {
        return true
    }

    override fun decodeData(rawData: String): String {
        return rawData
    }

    override fun saveData(decodedData: String?) {
        // Uses the decoded data when it is non-empty. Otherwise it reads the stored file, but only
        // when the "ge_sdk_w_exist" flag is set; with neither source, nothing is applied.
        val data = decodedData?.takeIf { !it.isEmpty() }
            ?: SdkStorage.instance.takeIf {
                it.getBoolean(
                    "ge_sdk_w_exist",
                    false
                )
            }
                ?.readFile("wrapper.js", "ge_sdk_w_exist")
            ?: return

        // A stored file that reads as empty is ignored as well.
        if (data.isEmpty()) return
        applyConfig(data)
    }

    fun applyConfig(wrapperJS: String) {
        if (wrapperJS.isNotEmpty()) {
            val serviceLocator = ServiceLocator.instance
            val settings = serviceLocator.getEtFactory().getJsonObject("w_s")
            // Elvis binds tighter than ||, so autoMute is (mute-video setting or auto-mute
            // allowed) and auto-mute enabled; for example, no configuration with allowed and
            // enabled both true gives true, while enabled false always gives false.
            val config = (settings.optJSONObject("c") ?: JSONObject())
                .put("debug", false)
                .put(
                    "autoMute",
                    (SdkSettings.instance.configuration?.isMuteVideoAds()
                        ?: false || serviceLocator.getKernelService()
                            .isAutoMuteAllowed()) && serviceLocator.getKernelService()
                        .isAutoMuteEnabled()
                )
                .toString()

            // Every "{{config}}" placeholder is replaced by the serialized JSON, and the result
            // becomes the script that hasData checks.
            wrapperJs = wrapperJS.replace("{{config}}", config)
        }
    }

    override fun onDataSaved() {

    }

    override fun onDataCleared() {

    }

    override fun isStoredInMemory(): Boolean  = false

    /**
     * With no stored time, lastCacheTime is 0 and diff equals the current epoch milliseconds. That
     * far exceeds the 432000000 ms default, so the cache counts as stale.
     */
    override fun isUpToDate(): Boolean {
        val lastCacheTime =
            SdkStorage.instance.getLong("sdk_w_last_update", 0)

        val expiryTime = ServiceLocator.instance
            .getEtFactory().getJsonObject("w_s")
            .optLong("w_delay_time", 432000000L)
        val diff = System.currentTimeMillis() - lastCacheTime
        return diff < expiryTime
    }

    /**
     * Creates the loader on the first call and reuses the instance kept in dataHolder after that.
     */
    override fun getStorageKey(): BaseAdLoader<Any> {
        return dataHolder
            ?: GeoedgeSdkLoader(AdDataParams("", null), Any::class.java, null).also { dataHolder = it }
    }

    /**
     * After the base handling, rereads the stored script and applies it; an empty read leaves
     * wrapperJs unchanged.
     */
    override fun onDataLoaded() {
        super.onDataLoaded()
        val data = SdkStorage.instance
            .readFile("wrapper.js", "ge_sdk_w_exist")
        applyConfig(data)
    }

    override fun hasData(): Boolean = wrapperJs?.isNotEmpty() ?: false

    var wrapperJs: String? = null
}
