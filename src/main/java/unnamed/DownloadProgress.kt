package unnamed

/**
 * Progress of one file download: the last percent reported to the listener.
 */
class DownloadProgress {
    /**
     * Holds the last reported percent, which is 0 before any report.
     */
    var lastPercent: Int = 0
}
