/*
 * Keeps an A/B test configuration as a JSON object cached in "abt.js" and uses it to gate
 * interstitial and rewarded formats and to measure test age. isUpToDate snapshots the previous
 * test id and group and checks the request interval, onDataCleared marks a fetch pending, and
 * saveData parses passed or stored text into sdkTestConfig. onDataSaved acts only while that fetch
 * is pending: it compares the new id and group with the snapshot to reset or drop the start
 * timestamp, then refreshes time limits and the holder.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

internal class AbTestConfig : ConfigLoader(CacheKeys("abt.js", "sdkLastTimeRequest", "ge_sdk_abt_exist")),ConfigSource
{
    // Empty until a parse succeeds, so hasData is false and every opt lookup yields its default; a
    // failed parse resets it to empty.
    private var sdkTestConfig: JSONObject = JSONObject()
    // Snapshot of the stored test id and group, written only by isUpToDate and read by onDataSaved
    // to detect a changed test.
    private var testId: String = ""
    private var testGroup: String = ""
    // Set by onDataCleared and cleared by onDataSaved, so onDataSaved acts only on a save that
    // followed a clear.
    private val fetchPending = AtomicBoolean(false)
    private val requestPending = AtomicBoolean(false)

    override val config: JSONObject?
        get() = sdkTestConfig

    fun getTestAgeHours(): Long? {
        val t = getTestStartTimestamp()
        if (t == 0L) return null
        // Whole hours, truncated: 5,400,000 ms since the start gives 1.
        return (System.currentTimeMillis() - t) / (1000 * 60 * 60)
    }
    fun getTestId(): String { return sdkTestConfig.optString("sdkTestId") }
    fun getTestGroup(): String { return sdkTestConfig.optString("sdkTestGroup") }
    fun getLastRequestTime(): Long { return SdkStorage.instance.getLong("sdkLastTimeRequest", 0L) }
    fun getTestStartTimestamp(): Long { return SdkStorage.instance.getLong("sdkTestStartTimestamp", 0L) }
    fun getCdnConfig(): JSONObject? { return sdkTestConfig.optJSONObject("b")?.optJSONObject("f") }
    fun getSdkTestObject(): JSONObject? { return sdkTestConfig }
    fun getNextRequestTime(): Long {
        // The interval is in seconds, one day by default. With no stored request time, the result
        // lies in the distant past, so a request is due.
        val interval = ServiceLocator.instance.getYFactory().getLong("nextRequest", 86400L)
        return getLastRequestTime() + TimeUnit.SECONDS.toMillis(interval)
    }
    fun shouldCopyPublisherSettings(): Boolean { return sdkTestConfig.optBoolean("copyPublisherSettings") }
    fun isSilent(): Boolean { return sdkTestConfig.optBoolean("isSilent") }

    fun isTestActive(): Boolean {
        return !SdkSettings.instance.isDisabled && getTestId().isNotEmpty() && ServiceLocator.instance.getKernelService().isEnabled()
    }

    override fun isStoredInMemory(): Boolean = false
    override fun canRequest(): Boolean = ServiceLocator.instance.getKernelService().isEnabled()
    override fun isUpToDate(): Boolean {
        // With the kernel disabled, the config reports itself up to date, so no request is made.
        if (!ServiceLocator.instance.getKernelService().isEnabled()) return true
        testId = ServiceLocator.instance.getYFactory().getString("sdkTestId", "")
        testGroup = ServiceLocator.instance.getYFactory().getString("sdkTestGroup", "")
        val now = System.currentTimeMillis()
        return getNextRequestTime() - now > 0
    }

    override fun getStorageKey(): BaseAdLoader<Any> {
        if (dataHolder == null) dataHolder = DataHolder(AdDataParams("", null), Any::class.java, null)
        return dataHolder!!
    }
    override fun onDataLoaded() = saveData(null)
    override fun saveData(decodedStreamInMemoryData: String?) {
        // Prefers non-empty passed data. Otherwise it reads the cached file only when its exist
        // flag is set; if the flag is not set, it returns and keeps the current config.
        var rawData = decodedStreamInMemoryData.takeIf { !it.isNullOrEmpty() }
            ?: if (SdkStorage.instance.getBoolean("ge_sdk_abt_exist", false)) {
                SdkStorage.instance.readFile("abt.js", "ge_sdk_abt_exist")
            } else {
                return
            }
        if (rawData.isNullOrEmpty()) return
        // On unparseable text, the exist flag, last request time and start time are dropped, so
        // the next isUpToDate sees a zero request time and asks again.
        try { sdkTestConfig = JSONObject(rawData) } catch (e: JSONException) {
            SdkStorage.instance.remove("ge_sdk_abt_exist")
            SdkStorage.instance.remove("sdkLastTimeRequest")
            SdkStorage.instance.remove("sdkTestStartTimestamp")
            sdkTestConfig = JSONObject()
            ErrorLogger.log(e)
        }
    }

    override fun onDataSaved() {
        if (fetchPending.get()) {
            val newTestId = sdkTestConfig.optString("sdkTestId", "")
            // The start time resets only when both id and group changed. When both new values are
            // empty, the cache flag and start time are removed.
            if (testId != newTestId) {
                val newTestGroup = sdkTestConfig.optString("sdkTestGroup", "")
                if (testGroup != newTestGroup) {
                    SdkStorage.instance.putLong("sdkTestStartTimestamp", System.currentTimeMillis())
                }
                if (TextUtils.isEmpty(newTestId) && TextUtils.isEmpty(newTestGroup)) {
                    SdkStorage.instance.remove("ge_sdk_abt_exist")
                    SdkStorage.instance.remove("sdkTestStartTimestamp")
                }
            }
            fetchPending.set(false)
            // The limits the test sets (tli / tlr) are read again and a fresh holder is made.
            SdkSettings.instance.refreshTimeLimits()
            dataHolder = DataHolder(AdDataParams("", null), Any::class.java, null)
        }
    }

    override fun onDataCleared() { fetchPending.set(true) }
    override fun isValidData(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override fun getUpdateIntervalMillis(): Long {
        // Zero when disabled. Otherwise it is the time left until the next request, floored at
        // zero: 3,000 ms left gives 3,000, and an overdue request gives 0.
        if (!ServiceLocator.instance.getKernelService().isEnabled()) return 0L
        val nextRequest = getNextRequestTime()
        val now = System.currentTimeMillis()
        val diff = nextRequest - now
        return max(diff, 0L)
    }

    fun isAdFormatEnabled(adFormat: AdFormat): Boolean = when (adFormat) {
        AdFormat.INTERSTITIAL -> isFormatKeyEnabled("tli")
        AdFormat.REWARDED -> isFormatKeyEnabled("tlr")
        else -> false
    }

    override fun decodeData(rawData: String): String { return rawData }

    override fun isEnabled(): Boolean { return available.get() }
    override fun setAvailable(availability: Boolean) {
        if (!ServiceLocator.instance.getKernelService().isEnabled()) available.set(false)
        available.set(availability)
    }
    fun enableFetch() { available.set(true) }
    override fun hasData(): Boolean { return sdkTestConfig.length() > 0 }

    private fun isFormatKeyEnabled(adFormatKey: String): Boolean {
        if (!isTestActive()) return false
        // Reads b.f.<key>.e. A missing level or a false flag gives false, and an inactive test
        // always does.
        return sdkTestConfig.optJSONObject("b")?.optJSONObject("f")?.optJSONObject(adFormatKey)?.optBoolean("e") == true
    }
}
