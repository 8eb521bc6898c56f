/*
 * Supplies the adapter and ad object for a banner session. For the MAX, ADMOB and GAM mediators,
 * it reaches into the mediator's ad object by reflection to find the inner MyTargetView; for any
 * other mediator, the session's ad object is used as is. The adapter is always a
 * MyTargetBannerAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView

internal class MyTargetBannerHandler(override val adNetworkParams:MediationAdSession): AdLoadResult() {

    override fun createAdapter(): MyTargetBannerAdapter {
        return MyTargetBannerAdapter(adNetworkParams)
    }

    override fun getNullResult(): Void? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getAdSdk()){
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> loadMyTargetBanner()
            else -> adNetworkParams.adObject
        }
    }

    private fun loadMyTargetBanner(): Any? {
        // The class check comes first, so MyTargetView::class.java is only referenced when that
        // class is present; otherwise the result is null.
        if(isClassAvailable("com.my.target.ads.MyTargetView")) {
            // The hard cast throws ClassCastException if the registry returns a different config
            // type.
            val config = AdSdkRegistry.getInstance()
                .getConfig(
                    AdSdk.MYTARGET,
                    AdFormat.BANNER
                ) as MyTargetBannerConfig
            return ReflectionHelper.findValue(RefId.MYTARGET_BANNER_OBJECT, MyTargetView::class.java, adNetworkParams.adObject, config.refDetails().md)
        }
        return null
    }

}
