/*
 * Picks the Yandex rewarded adapter for a session. A YandexRewardedAdapter5 is given the session's
 * ad object and its getAdFormat result is installed on the session. Its isLoaded answer then
 * selects YandexRewardedAdapter2 or YandexRewardedAdapter1.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class AdNetworkFactory : AdNetworkFactory3 {

    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {

        val adapterTemp = YandexRewardedAdapter5(adNetworkParams)
        adapterTemp.routeAdView(WeakReference(adNetworkParams.adObject))
        adNetworkParams.setAdInfoExtractor(adapterTemp.getAdFormat())


        return if (adapterTemp.isLoaded()) {
            YandexRewardedAdapter2(adNetworkParams)
        } else {
            YandexRewardedAdapter1(adNetworkParams)
        }
    }
}
