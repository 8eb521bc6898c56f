/*
 * Resolves the interstitial ad object for a mediation session, choosing a lookup path by the
 * mediating SDK recorded in the session's extra data. For IronSource and LevelPlay it first looks
 * for bidding server data that isCorrectAdData accepts. It then searches the adapter for an AdData
 * that carries server data, and both paths record load state and server data on the session. For
 * the listed mediators it searches the session's ad object for a Moloco FullscreenAd. Any other
 * SDK gets the raw ad object back.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.moloco.sdk.publisher.FullscreenAd

class InterstitialAdAdapter2(override val adNetworkParams: MediationAdSession) :
    AdLoadResult() {
    // Matches by the primary or secondary ad unit id, or by the auction id found in the server data
    fun isCorrectAdData(identificationData: Any?): Boolean {
        // The guard stops the cast below from touching AdData when that class is not on the
        // classpath.
        if (!isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) return false
        val adData = identificationData as? AdData ?: return false
        // A missing auctionId becomes the empty string, which the length check below treats as no
        // auction match.
        val auctionId = adNetworkParams.mediatorExtraData.extraJson?.optString("auctionId").orEmpty()
        val adUnitId = adData.getConfiguration()?.get("adUnitId") as? String
        val serverData = adData.getServerData()

        val isPrimaryMatch = adUnitId == adNetworkParams.mediatorExtraData.primaryAdUnitId
        val isSecondaryMatch = adUnitId == adNetworkParams.mediatorExtraData.secondaryAdUnitId
        // A substring test: for example, an auctionId of "a1" matches any server data string
        // containing "a1".
        val isAuctionMatch = auctionId.length > 0 && serverData != null && serverData.contains(auctionId)

        return isAuctionMatch || isPrimaryMatch || isSecondaryMatch
    }

    override fun createAdLoader(): AdNetworkAdapter2 {
        return MolocoInterstitialFactory().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> getLevelPlayAd()
            AdSdk.MAX,
            AdSdk.GRAVITE,
            AdSdk.ADMOB,
            AdSdk.ADMOST,
            AdSdk.GAM,
            -> getMolocoInterstitial()

            else -> adNetworkParams.adObject
        }
    }

    override fun loadNothing(): Void? {
        return null
    }

    private fun getLevelPlayAd(): Any? {
        // The block inside fetchServerData ends in null after recording state, so the AdData
        // search runs next unless runSafely returns something else.
        return fetchServerData() ?: getMolocoAdFromAdData()
    }

    private fun getMolocoAdFromAdData(): Any? {
        if (isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData").not())
            return adNetworkParams.adObject
        val adData = findFirstOfType(
            ReflectionHelper.ReflectionId.MOLOCO_INTERSTITIAL_LEVELPLAY_OBJECT,
            AdData::class.java,
            MediationAdHelper.resolveAdapter(),
            3
        )
        // Load state and server data are set only when an AdData is found and has non-null server
        // data. Otherwise whatever fetchServerData stored stays in place.
        adData?.run {
            this.getServerData()?.let {
                adNetworkParams.setLoaded(true)
                adNetworkParams.setServerData(it)
            }
        }
        return adNetworkParams.adObject
    }


    private fun fetchServerData(): Any? = runSafely {
        // isCorrectAdData is passed as the filter so that only server data tied to this session
        // counts. A miss clears any state stored earlier.
        MediationAdHelper.findServerDataIfBidding(adNetworkParams.adObject, ::isCorrectAdData).let {
            if (it != null) {
                adNetworkParams.setLoaded(true)
                adNetworkParams.setServerData(it)
            } else {
                adNetworkParams.setLoaded(false)
                adNetworkParams.setServerData(null)
            }
            null
        }
    }

    private fun getMolocoInterstitial(): Any? {
        if (!isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) return null
        val moloco =
            AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? MolocoInterstitialAdapter
        // The search depth is the md value of the registered Moloco adapter's details, or 0 when
        // no MolocoInterstitialAdapter is registered.
        val adObject = findFirstOfType(
            ReflectionHelper.ReflectionId.MOLOCO_INTERSTITIAL_OBJECT,
            FullscreenAd::class.java,
            adNetworkParams.adObject,
            moloco?.details?.md ?: 0
        )
        // Falls back to the session's own ad object when no FullscreenAd is found.
        return adObject ?: adNetworkParams.adObject
    }

}
