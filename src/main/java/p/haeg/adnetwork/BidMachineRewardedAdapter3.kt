/*
 * Resolves the BidMachine rewarded ad object behind a mediated ad, so that AdLoadResult can cache
 * it as the ad view. For AdMob, GAM and MAX it asks BidMachineAdResolver. For LevelPlay and
 * IronSource it walks the LevelPlay adapter map. For any other SDK it uses the session's ad object
 * as it is. No binding is built, and BidMachineAdapterFactory supplies the adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import io.bidmachine.BidMachineAd

internal class BidMachineRewardedAdapter3(private val adNetworkParams: MediationAdSession) :
    AdLoadResult() {

    override fun createAdapter(): AdNetworkAdapter2 =
        BidMachineAdapterFactory().createAdLoader(adNetworkParams)

    override fun getSession(): MediationAdSession = adNetworkParams

    override fun createAdObject(): Any? {
        val sdk = adNetworkParams.mediatorExtraData.sdk
        // A null result leaves the session's adObject in place, because AdLoadResult only
        // overwrites it with a non-null object.
        return when (sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                BidMachineAdResolver.getBidMachineAd(
                    AdFormat.REWARDED,
                    adNetworkParams.adObject
                )
            }

            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
                findBidMachineAd()
            }

            else -> adNetworkParams.adObject
        }
    }

    override fun createBinding(): Nothing? {
        return null
    }

    private fun findBidMachineAd(): Any? {
        // Returns null unless both the LevelPlay wrapper class and the BidMachine class are on the
        // classpath, so the typed lookups below only run when those classes can load.
        val isLevelPlayAvailable =
            AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")

        if (!isLevelPlayAvailable) {
            return null
        }

        val bidMachineAd = if (AdUtils.isClassAvailable("io.bidmachine.BidMachineAd")) {
            with(LevelPlayHelper) {
                val levelPlayInfo = adNetworkParams.adObject.toLevelPlayAdInfo()
                val levelPlayAdId = levelPlayInfo?.adId
                // Takes the map stored under the ad id in the resolved adapter; the first entry
                // that passes the filter is then wrapped as an adapter.
                val map = resolveAdapter().findInObject(levelPlayAdId, 0)?.value
                val adapter = map?.mapValuesOnly<Map<String, Any>> {
                    // Keeps only adapters whose key contains the ad id and
                    // "rewardedVideo-BidMachine" and that loaded successfully. A null ad id
                    // matches nothing.
                    filter { pair ->
                        val key = pair.key.toString()
                        levelPlayAdId != null &&
                                key.contains(levelPlayAdId) &&
                                key.contains("rewardedVideo-BidMachine") &&
                                pair.value.isLoadedSuccessfully()
                    }
                }?.values?.firstOrNull()?.wrapToAdapterInterface()
                // Searches the wrapped adapter's objects for a BidMachineAd; when no entry
                // matched, the adapter passed here is null.
                findObjectOf(
                    BidMachineAd::class.java,
                    adapter,
                    9
                )
            }
        } else {
            null
        }
        return bidMachineAd
    }
}
