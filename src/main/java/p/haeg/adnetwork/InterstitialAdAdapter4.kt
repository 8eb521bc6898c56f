/*
 * Resolves the underlying interstitial ad object for a mediated session, choosing a strategy by
 * the mediating SDK. AdMob, GAM and MAX delegate to BidMachineAdResolver. IronSource and LevelPlay
 * use reflection to walk the LevelPlay adapter's mAdUnitAdapters map down to a BidMachineAd. Any
 * other SDK gets the session's ad object unchanged. createRenderer builds the renderer from the
 * same session.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.unity3d.mediation.LevelPlay
import io.bidmachine.BidMachineAd

internal class InterstitialAdAdapter4(override val params: MediationAdSession) : AdLoadResult() {

    override val extraData: Nothing? get() = null

    override fun loadAd() = when (params.mediatorExtraData.adSdk) {
        AdSdk.ADMOB,
        AdSdk.GAM,
        AdSdk.MAX -> {
            getBidMachineAd()
        }

        AdSdk.IRONSOURCE,
        AdSdk.LEVELPLAY -> findInterstitialAd()

        else -> params.adObject
    }

    override fun createRenderer(): AdNetworkAdapter2 {
        return InterstitialRendererFactory().create(params)
    }

    private fun getBidMachineAd(): Any? {
        return BidMachineAdResolver.getBidMachineAd(AdFormat.INTERSTITIAL, params.adObject)
    }

    private fun findInterstitialAd(): Any? {
        // A null adObject makes the whole lookup return null.
        return params.adObject?.let { ad ->
            val md = getBidMachineAdapter()?.levelPlayAdapterForBidMachine?.md ?: 10
            // If no result is found under "BidMachine", the method returns null.
            return ReflectionHelper.findNamedResult(ad, "BidMachine", md)?.let {
                val unitAdapters = ReflectionUtils.findField(
                    it.result, "mAdUnitAdapters", kotlin.collections.Map::class.java
                )
                if (unitAdapters != null) {
                    // The "interstitial" key comes first, then LevelPlay's enum key; when
                    // neither key is present the result is null.
                    val useAdapter =
                        (unitAdapters["interstitial"] ?: unitAdapters[LevelPlay.AdFormat.INTERSTITIAL])
                            ?: return null
                    // Depth 0 limits the search to the adapter's own mInterstitialAd field.
                    val bidMachineAd = ReflectionUtils.findFieldAtDepth(
                        useAdapter, "mInterstitialAd", 0,
                        BidMachineAd::class.java
                    )
                    // A found BidMachineAd is also passed to commonTrack, keyed by placement id
                    // when one exists. Without one, the raw session ad object is returned instead.
                    if (bidMachineAd != null) {
                        params.mediatorExtraData.placementId?.let {
                            AdLoadResult.commonTrack(mapOf(it to bidMachineAd))
                        }
                        return bidMachineAd
                    } else {
                        return params.adObject
                    }
                } else {
                    null
                }
            }
        }
    }

    private fun getBidMachineAdapter(): LevelPlayPlayerConfig? {
        val adapterForAdFormat = AdSdkRegistry.getInstance()
            .findAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL)
        // An adapter of any other type yields null, so the caller falls back to depth 10.
        return adapterForAdFormat as? LevelPlayPlayerConfig
    }
}
