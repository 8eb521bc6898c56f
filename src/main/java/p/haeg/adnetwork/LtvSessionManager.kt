package p.haeg.adnetwork

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Manages Lifetime Value (LTV) session tracking and reporting.
 * Tracks foreground time and submits LTV data to the server.
 */
object LtvSessionManager {

    /** Accumulated session duration in seconds */
    var sessionDuration: Int? = null

    /** Timestamp when the app was last brought to foreground */
    var lastForegroundTime: Long? = null

    /**
     * Processes the last session if it has expired based on the foreground threshold.
     */
    internal fun processLastSession() {
        // Holds the last foreground or background timestamp. 0 means none stored.
        val lastForeground =
            SdkStorage.instance.getLong("ltltv", 0)
        val threshold = ServiceLocator.instance.getKernelService().getForegroundThreshold()

        // When the session has not expired, the duration is restored from storage only if
        // sessionDuration is null.
        if (isSessionExpired(lastForeground, threshold)) {
            reportLtv(threshold)
        } else if (sessionDuration == null) {
            sessionDuration = SdkStorage.instance.getInt("ltltvd", 0)
        }
    }

    /**
     * Example: last = 10_000, now = 70_000, threshold = 30_000. The gap of 60_000 exceeds the
     * threshold, so it is expired. A timestamp of 0 never expires.
     */
    fun isSessionExpired(lastAppForegroundTime: Long, appForegroundThreshold: Long): Boolean {
        return lastAppForegroundTime > 0 &&
                (System.currentTimeMillis() - lastAppForegroundTime) > appForegroundThreshold
    }

    fun resetIfNeeded() {
        if (SdkSettings.isSdkEnabled()) {
            resetSessionTimestamps()
        }
    }

    private fun submitLtvAds(
        ltvAds: List<LtvAd>,
        result: ResultStatus,
        endPoint: String,
        data: Any?
    ) {
        AppScopeProvider.instance.defaultScope.launch(Dispatchers.IO) {
            if (result == ResultStatus.SUCCESS) LtvAdRepository.removeAds(ltvAds)
        }
    }

    fun updateReturnToAppTimestamp(
        returnTimestamp: Long,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        AppScopeProvider.instance.defaultScope.launch(dispatcher) {
            LtvAdRepository.updateReturnTime(returnTimestamp)
        }
    }

    fun reportLtv(threshold: Long) {
        val metaData = LtvMetaData(
            SdkStorage.instance.getInt("ltltvd", 0),
            SdkStorage.instance.getLong("stltv", 0),
            SdkStorage.instance.getLong("ltltv", 0),
            threshold
        )

        val ltvAds = LtvAdRepository.getActiveAds()

        // With no ads, timestamps are not reset and the stored duration keeps growing.
        if (ltvAds.isEmpty()) {
            return
        }

        EndPointUtils.executeEndPoint(LtvRequest(metaData, ltvAds)) { result, endPoint, data ->
            submitLtvAds(ltvAds, result, endPoint, data)
        }
        // Runs right after the request is started, not after its result arrives.
        resetSessionTimestamps()
    }

    /**
     * Resets the stored values and the in-memory sessionDuration.
     */
    fun resetSessionTimestamps() {
        sessionDuration = 0
        SdkStorage.instance.putLong(
            "stltv",
            System.currentTimeMillis()
        )
        SdkStorage.instance.putInt("ltltvd", 0)
    }

    /**
     * Called when the application goes to background, accumulates the session duration
     * and saves the timestamp for LTV calculation.
     */
    fun onApplicationBackgrounded() {
        // With LTV disabled, nothing is accumulated or stored.
        if (!ServiceLocator.instance.getKernelService().isLtvEnabled()) return
        val backgroundScope = AppScopeProvider.instance.defaultScope

        backgroundScope.launch(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            lastForegroundTime?.let {
                // Example: foreground at 100_000, now 165_500, prior 20. That gives 65 + 20 = 85
                // seconds; partial seconds are dropped.
                sessionDuration = (now - it).div(1000).toInt().plus(sessionDuration ?: 0)
                SdkStorage.instance.putInt("ltltvd", sessionDuration ?: 0)
            }
            // Written even without a foreground time, so the next foreground can test expiry.
            SdkStorage.instance.putLong("ltltv", now)
        }
    }

    /**
     * Called when the application comes to foreground, capture foreground time.
     */
    fun onApplicationForegrounded() {
        if (!ServiceLocator.instance.getKernelService().isLtvEnabled()) return
        AppScopeProvider.instance.defaultScope.launch(Dispatchers.IO) {
            // Must run before the write below overwrites "ltltv". Otherwise the gap would be near zero
            // and the session would never expire.
            processLastSession()
            lastForegroundTime = System.currentTimeMillis()
            SdkStorage.instance.putLong("ltltv", lastForegroundTime!!)
        }
    }
}
