/*
 * Chooses the BidMachine rewarded adapter for a mediated ad. It reads the rewarded config from the
 * registry, attaches ad data holding the ad object to the params, and returns the second adapter
 * only when that data reports VAST.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

class BidMachineAdapterFactory : AdNetworkFactory3 {

    override fun createAdLoader(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val config = AdSdkRegistry
            .getInstance()
            .getConfig(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED
            ) as? BidMachineRewardedConfig

        // A missing config, or one of another type, makes the safe cast give null, and the first
        // adapter is returned without any ad data attached.
        if (config == null) {
            return BidMachineRewardedAdapter(adNetworkParams)
        }

        val adData = BidMachineAdData(AdFormat.REWARDED, config)
        // A weak reference, so the ad data does not keep the ad object alive.
        adData.setAdReference(WeakReference(adNetworkParams.adObject))
        adNetworkParams.attachAdData(adData)
        return if (adData.isVast()) {
            BidMachineRewardedAdapter2(adNetworkParams)
        } else {
            BidMachineRewardedAdapter(adNetworkParams)
        }
    }
}
