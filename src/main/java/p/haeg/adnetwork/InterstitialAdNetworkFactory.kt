/*
 * Builds the interstitial adapter for a mediation session. It attaches a PrebidIdExtractor to the
 * session and gives it a weak reference to the resolved ad object when one exists. It then picks
 * reflection ids from the extractor's ad data type and the mediator SDK, and chooses the video
 * adapter or the default one. MRAID and VAST each map ADMOB and MAX to their own id sets, with
 * VAST adding a player id; any other type or SDK gets default PrebidMediationRefIdParams.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class InterstitialAdNetworkFactory : AdNetworkFactory3 {
    /**
     * Both shown branches return an adapter, and the ids are built before the choice, so both
     * adapters receive them.
     */
    override fun createAdNetwork(adNetworkParams: MediationAdSession): AdNetworkAdapter2? {
        val adObjectToValueExtractor = PrebidIdExtractor(adNetworkParams)
        adNetworkParams.setAdObjectToValueExtractor(adObjectToValueExtractor)

        AdObjectResolver.resolveAdObject(adNetworkParams)?.let {
            // The weak reference does not keep the ad object alive; when resolution returns null,
            // the extractor gets no reference.
            adObjectToValueExtractor.setAdObjectReference(WeakReference(it))
        }

        val refIds = buildConfigForType(
            adNetworkParams,
            adObjectToValueExtractor.getAdDataType()
        )
        // Only ads the extractor reports as video get the video adapter; all others are logged and
        // get PrebidInterstitialAdapter3.
        val adNetwork = when {
            adObjectToValueExtractor.isVideoAd() -> PrebidInterstitialVideoAdapter(adNetworkParams, refIds)
            else -> {
                ErrorLogger.log("PrebidMediationInterstitialMraidAdNetwork")
                PrebidInterstitialAdapter3(adNetworkParams, refIds)
            }
        }
        return adNetwork
    }


    fun buildMraidConfig(adNetworkParams: MediationAdSession): PrebidMediationRefIdParams {
        return when (adNetworkParams.getMediatorExtraData().getSdk()) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(
                webViewVersionId = ReflectionId.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW,
                displayDialogVersionId = ReflectionId.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG
            )
            AdSdk.MAX -> PrebidMediationRefIdParams(
                webViewVersionId = ReflectionId.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW,
                displayDialogVersionId = ReflectionId.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG
            )
            else -> PrebidMediationRefIdParams()
        }
    }


    fun buildVastConfig(adNetworkParams: MediationAdSession): PrebidMediationRefIdParams {
        return when (adNetworkParams.getMediatorExtraData().getSdk()) {
            AdSdk.ADMOB -> PrebidMediationRefIdParams(
                webViewVersionId = ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW,
                displayDialogVersionId = ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG,
                displayPlayerId = ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER
            )
            AdSdk.MAX -> PrebidMediationRefIdParams(
                webViewVersionId = ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW,
                displayDialogVersionId = ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_DIALOG,
                displayPlayerId = ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER
            )
            else -> PrebidMediationRefIdParams()
        }
    }


    /**
     * For example, AdDataType.VAST with AdSdk.MAX yields the MAX VAST web view, dialog and player
     * ids, while a type other than MRAID or VAST yields defaults whatever the SDK.
     */
    fun buildConfigForType(
        adNetworkParams: MediationAdSession,
        adDataType: AdDataType
    ): PrebidMediationRefIdParams {
        return when (adDataType) {
            AdDataType.MRAID -> {
                buildMraidConfig(adNetworkParams)
            }
            AdDataType.VAST -> {
                buildVastConfig(adNetworkParams)
            }
            else -> {
                PrebidMediationRefIdParams()
            }
        }
    }

}
