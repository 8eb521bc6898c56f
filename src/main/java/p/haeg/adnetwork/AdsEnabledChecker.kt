package p.haeg.adnetwork

object AdsEnabledChecker {
    fun isAdsEnabled(): Boolean {
        // Either the local configuration or the remote setting can enable ads, but isAutoMuteEnabled
        // must hold in every case.
        return (SdkSettings.configuration?.isMuteVideoAds() == true ||
                ServiceLocator.getKernelService().isAutoMuteAllowed()) &&
                ServiceLocator.getKernelService().isAutoMuteEnabled()
    }
}
