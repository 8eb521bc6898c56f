/*
 * Mutes Google Mobile Ads app audio once per process, using an atomic flag to skip later calls.
 * The flag is set only after both calls succeed, so a failed attempt can be retried.
 */
package p.haeg.adnetwork

import com.google.android.gms.ads.MobileAds
import java.util.concurrent.atomic.AtomicBoolean

object MobileAdsInitializer {

    val initialized = AtomicBoolean(false)

    fun muteAds() {
        try {
            // get and set are separate steps, so two threads calling at once could both run the
            // mute calls.
            if (!initialized.get() && AdUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                MobileAds.setAppVolume(0f)
                MobileAds.setAppMuted(true)
                initialized.set(true)
            }
        } catch (e: Exception) {
            // The error thrown when MobileAds has not been initialized yet is not logged, and a
            // later call can try again.
            if (e.message?.contains("MobileAds.initialize() must be called prior to setting the app volume") != true) {
                ErrorLogger.log(e)
            }
        }
    }
}
