/*
 * Base for loaders that each keep one remote configuration: loadConfig decides whether to call the
 * endpoint, and subclasses supply decoding, validation, saving and freshness rules. A fetch runs
 * executeEndPoint, then handleResult, then onRawData, which decodes and validates the data and
 * writes file and prefs when it is not kept in memory. It then calls saveData, onDataSaved and
 * checkAndSave. Failures fall back to saveData(null) when a stored config exists; otherwise
 * onFailure sets FAILURE_AND_STOP. status starts as SUCCESS and only onFailure changes it, so
 * FAILURE_AND_STOP persists across later calls on the same instance.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import java.io.UnsupportedEncodingException

internal abstract class ConfigLoader(
    val configParams: CacheKeys
) : ConfigService {

    private var callback: ConfigCallback? = null
    var dataHolder: BaseAdLoader<Any>? = null
    private var status: SyncStatus = SyncStatus.SUCCESS
    /**
     * available starts true. onTaskCompleted clears it and setAvailable sets it directly; the
     * private setter keeps the reference itself fixed from outside.
     */
    var available = AtomicBoolean(true)
        private set

    /**
     * Main function to load data.
     * This function determines whether the data needs fetching, then proceeds accordingly.
     * @param callback Callback to be invoked after data loading is complete.
     * @return SyncStatus of the data loading process.
     */
    override suspend fun loadConfig(callback: ConfigCallback): SyncStatus {
        // onDataLoaded runs before the fetch decision on every call; its default does nothing.
        onDataLoaded()
        if (shouldFetch()) {
            // The callback is held while a fetch is handled; checkAndSave, via resetConfigBuffer,
            // clears it once the storage key reports completion.
            this@ConfigLoader.callback = callback
            try {
                // An exception thrown from this call is handled like a FAILURE result.
                executeEndPoint(getStorageKey()) { result, rawData, data ->
                    this@ConfigLoader.handleResult(result, rawData, data)
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
                fallbackFetch()
            }
        } else {
            // When no fetch is needed but nothing is held, saveData(null) is tried; if it throws,
            // onFailure sets FAILURE_AND_STOP.
            if (!hasData()) {
                retryFetch()
            }
        }
        return status
    }

    override fun resetConfigBuffer() {
        callback = null
    }

    override fun onTaskCompleted() {
        available.set(false)
    }

    private fun processRawData(rawData: String): String? {
        // Empty raw data skips decoding, so saveData receives null.
        if (rawData.isEmpty()) return null
        return try {
            decodeData(rawData).also {
                // Decoded data that is empty or invalid is still returned and passed to saveData,
                // but it is neither written to storage nor followed by onDataCleared.
                if (it.isNotEmpty() && isValidData(it)) {
                    if (!isStoredInMemory()) {
                        SdkStorage.getInstance().saveFile(it, configParams.fileNameToCache, configParams.existencePrefKey, configParams.lastCachingTimePrefKey)
                    }
                    onDataCleared()
                }
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            null
        } catch (e: UnsupportedEncodingException) {
            // An encoding failure clears the existence and timestamp prefs, so hasStoredConfig
            // turns false and the next shouldFetch requests again.
            SdkStorage.getInstance().remove(configParams.existencePrefKey)
            SdkStorage.getInstance().remove(configParams.lastCachingTimePrefKey)
            ErrorLogger.log(e)
            null
        }
    }

    protected abstract fun saveData(decodedData: String?)

    protected abstract fun isValidData(decodedData: String): Boolean

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    protected abstract fun decodeData(rawData: String): String

    protected abstract fun hasData(): Boolean

    protected open fun onDataLoaded() {}

    protected abstract fun onDataSaved()

    private fun checkAndSave() {
        if (getStorageKey().isCompleted()) {
            // The sync loop reports the result once every service is loaded; the callback is only
            // cleared here.
            resetConfigBuffer()
        }
    }

    protected abstract fun getStorageKey(): BaseAdLoader<Any>

    protected abstract fun onDataCleared()

    protected open fun onFailure() {
        UanManager.reportFailure(UANFailureReason.MISSING_CONFIG, UANFailureReason.MISSING_CONFIG.getDescription())
        // Nothing in this class resets status afterwards, so the stop state remains for this
        // instance.
        status = SyncStatus.FAILURE_AND_STOP
    }

    protected abstract fun isStoredInMemory(): Boolean

    private fun hasStoredConfig(): Boolean =
        SdkStorage.getInstance().getBoolean(configParams.existencePrefKey, false)

    protected abstract fun isUpToDate(): Boolean

    protected open fun canRequest(): Boolean = true

    private fun shouldFetch(): Boolean {
        val context = MibeFen.getContext()
        // Nothing is fetched until AdUtils.isReady passes for the context and package name; after
        // that, canRequest can still veto the fetch.
        if (AdUtils.isReady(context, AdSdkConfig2.packageName)) {
            if (!canRequest()) return false
            // Fetches when nothing is stored, a refresh is forced, or isUpToDate() is false.
            return !hasStoredConfig() || AdSdkConfig2.shouldRefresh() || !isUpToDate()
        }
        return false
    }

    private fun retryFetch() {
        try {
            saveData(null)
        } catch (e: Exception) {
            onFailure()
        }
    }

    /**
     * For example, a network failure with a stored config calls saveData(null), while with none
     * stored onFailure reports MISSING_CONFIG.
     */
    private fun fallbackFetch() {
        if (hasStoredConfig()) {
            retryFetch()
        } else {
            onFailure()
        }
    }

    /**
     * Set the availability of the config loader.
     * @param availability Availability status to be set.
     */
    open fun setAvailable(availability: Boolean) {
        available.set(availability)
    }

    private fun onRawData(rawData: String) {
        saveData(processRawData(rawData))
        onDataSaved()
        checkAndSave()
    }

    private fun handleResult(result: ResultStatus, rawData: String?, data: Any?) {
        when (result) {
            ResultStatus.SUCCESS -> {
                // A SUCCESS result with null raw data is handled like a failure.
                rawData?.let { onRawData(it) } ?: fallbackFetch()
            }
            ResultStatus.FAILURE -> fallbackFetch()
            // Any other result value is ignored, leaving status and the callback unchanged.
            ResultStatus.FAILURE_AND_STOP -> onFailure()
            else -> Unit
        }
    }
}
