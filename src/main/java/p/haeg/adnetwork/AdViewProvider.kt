/*
 * Supplies the ad object for a mediation session. For GAM, it finds a FrameLayout inside the
 * session's ad by reflection. For any other SDK, it returns the session's ad unchanged.
 */
package p.haeg.adnetwork

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk

class AdViewProvider(
    private val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    override fun getMediationSession(): MediationAdSession {
        return adNetworkParams
    }

    override fun getAdObject(): Any? {
        return when (getMediationSession().getParams().getAdSdk()) {
            AdSdk.GAM -> {
                createGamView()
            }

            else -> {
                getMediationSession().getAd()
            }
        }
    }

    /**
     * Each call builds a new FyberBannerAdapter from the same session.
     */
    override fun createAdapter() = FyberBannerAdapter(getMediationSession())

    override fun getNothing(): Nothing? {
        return null
    }

    // Looks up the FrameLayout held inside the GAM ad object.
    private fun createGamView(): Any? {
        // The result is typed Any?, so callers of getAdObject must handle null on the GAM path as
        // well.
        return ReflectionUtils.findFieldOfType(
            FrameLayout::class.java,
            getMediationSession().getAd(),
            6
        )
    }

}
