package unnamed

/**
 * State of the offline mode setting: whether it is on and whether a download is running.
 */
data class OfflineModeUiState(
    val isOfflineModeEnabled: Boolean = false,
    val isDownloadRunning: Boolean = false,
) {
    /**
     * Sets both flags at once; any other field stays as it is.
     */
    fun withFlags(isOfflineModeEnabled: Boolean, isDownloadRunning: Boolean) =
        copy(isOfflineModeEnabled = isOfflineModeEnabled, isDownloadRunning = isDownloadRunning)
}
