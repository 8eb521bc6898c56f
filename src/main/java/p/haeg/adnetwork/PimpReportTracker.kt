package p.haeg.adnetwork

/** When this process last sent the PIMP report (the SDK's integration state). */
internal object PimpReportTracker {
    /**
     * Volatile, so other threads see the latest send time without locking.
     */
    @Volatile
    var lastReportTime: Long = 0L
        private set

    fun onReportSent() {
        lastReportTime = System.currentTimeMillis()
    }
}
