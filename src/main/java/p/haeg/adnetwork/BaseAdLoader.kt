package p.haeg.adnetwork

import com.mibefen.sdk.engine.MibeFen

internal abstract class BaseAdLoader<T>(
    adDataParams: AdDataParams? = null,
    clazz: Class<T>? = null,
    baseCallback: ResultCallback<T>? = null,
) : RetryableRequest<T>(
    adDataParams ?: AdDataParams("", null), clazz, baseCallback
) {

    /**
     * Callback used by the loader; falls back to a no-op callback when none was given.
     * Setting it also replaces the base request callback.
     */
    var loadCallback: ResultCallback<T> = callback ?: ResultCallback { _, _, _ -> }
        set(value) {
            // Both fields are assigned so the loader callback and the base request callback always
            // point to the same object after a set.
            field = value
            callback = value
        }

    /** Set once the request's outcome has been handed to its callback. */
    var completed = false

    fun isCompleted(): Boolean = completed

    /**
     * Returns the current active callback.
     */
    fun getActiveCallback(): ResultCallback<T> = loadCallback

    /**
     * Returns the base request callback.
     */
    fun getBaseCallback(): ResultCallback<T>? = callback

    fun logConfigFailure(
        failureConfigName: String,
        configKeyExists: String,
        responseCode: Int,
        responseMessage: String?
    ) {
        // Only the first attempt is tracked; later retries (retryCount above 1) return without
        // logging.
        if (retryCount > 1) return
        Analytics.track(
            ErrorType.CONFIG_FAILED,
            """
                $failureConfigName Failed, Already Have $failureConfigName? ${SdkStorage.instance.getBoolean(configKeyExists, false)}
                Is Application Foreground? ${AdUtils.isProcessForeground(MibeFen.getContext(), AdSdkConfig2.packageName)}
                Is Init Done? ${SdkSettings.isInitialized}
                BL Timestamp: ${ServiceLocator.instance.kernelFactory.getLongOrZero("bdTs")}
                SDK Timestamp: ${ServiceLocator.instance.etFactory.getLongOrZero("config_ts")}
                with Code: $responseCode,
                message: $responseMessage
                """,
            sdk
        )
    }

    open fun createResponseListener(): HttpCallback<T> = object : HttpCallback<T> {
        override fun onSuccess(rawResponse: String, url: String, response: T) {
            // With no base callback, a success is silently dropped.
            getBaseCallback()?.onResult(
                ResultStatus.SUCCESS, rawResponse, response
            )
        }

        override fun onFailure(
            url: String?, code: Int, message: String?
        ) {
            // Any failure, whatever the code, is reported as FAILURE_AND_STOP with no raw response
            // or parsed value.
            getBaseCallback()?.onResult(ResultStatus.FAILURE_AND_STOP, null, null)
        }
    }
}
