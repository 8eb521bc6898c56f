/*
 * When ads are enabled, starts the player engine, then flushes both collectors.
 */
package p.haeg.adnetwork

object AdInitializer {

    fun init() {
        if (!AdsEnabledChecker.isAdsEnabled()) {
            return
        }

        PlayerEngine.start()
        QueueInitializer.flush()
        MeasurementCollector.flush()
    }
}
