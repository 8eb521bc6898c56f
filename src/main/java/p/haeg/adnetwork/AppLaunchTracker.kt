package p.haeg.adnetwork

/** The time the app was launched, as the publisher passed it to the SDK's initialisation. */
internal object AppLaunchTracker {
    /**
     * Volatile, so a launch time set on one thread is seen on others without locking; it stays 0
     * until onAppLaunch.
     */
    @Volatile
    var appLaunchTime: Long = 0L
        private set

    fun onAppLaunch(appLaunchTime: Long) {
        this.appLaunchTime = appLaunchTime
    }
}
