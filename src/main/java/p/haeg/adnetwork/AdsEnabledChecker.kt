package p.haeg.adnetwork

object AdsEnabledChecker {
    fun isAdsEnabled(): Boolean {
        // Either the local configuration or the remote setting can enable ads, but isAllowed must
        // hold in every case.
        return (ReportQueueWorker.getConfiguration()?.isEnabled() == true ||
                ConfigStorage.getSettings().isEnabledRemotely()) &&
                ConfigStorage.getSettings().isAllowed()
    }
}
