/*
 * Wires a Prebid banner into the shared ad-adapter base using a feature set built from the
 * mediation session's config, listener and tag id. PlayerConfigProvider supplies both the network
 * params and the player configs. Its reload runs on destroy to clear reference ids. On load, the
 * real ad object is resolved from the session, and if a Prebid config exists, a WebView for VAST
 * content is searched for by reflection and reported to the event handler.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter3(
    adNetworkParams: MediationAdSession
) : AdAdapterBase(
    adNetworkParams,
    FeatureSet(
        FeaturesParams(
            adNetworkParams.mediationConfig,
            adNetworkParams.ahListener,
            AdSdk.PREBID,
            CollectionUtils.createList(),
            AdFormat.BANNER,
            AdConfigUtils.createConfig(adNetworkParams),
            adNetworkParams.mediatorExtraData.tagId,
            NoOpListener()
        )
    ),
    false
), AdNetworkAdapterContract {

    private val mediationHelper = PlayerConfigProvider(adNetworkParams)

    init {
        // Listeners are set up with the session's ad view and extra data, and then the ad tag
        // handler receives the network data's view helper, if there is one.
        initListeners(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adTagHandler.onAdTagUpdated(adNetworkParams.adNetworkData?.viewHelper)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return mediationHelper.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun attachView(view: Any) {}

    override fun onActivityAttached(activity: Activity) {}

    override fun getVerificationStatus(): VerificationStatus {
        // This adapter always reports that verification need not be waited for.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun bindBidding(
        adView: Any,
        mediatorExtraData: AdData2?
    ) {
        // Bidding is wired only when the session has in-app bidding data. The network data must
        // then be PrebidBidParams, or the cast throws.
        inAppBiddingHandler = adNetworkParams.inAppBidding?.let {
            PrebidBannerAdapter(
                it,
                emptyList(),
                adNetworkParams.adNetworkData as PrebidBidParams,
                mediatorExtraData,
                BidAdType.NATIVE_BANNER_AD,
                mediationContext
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any) {
        // The argument is ignored, and the ad object resolved from the session is what the base
        // class and the WebView search receive.
        val view = AdObjectResolver.resolveAdObject(adNetworkParams)
        super.onAdLoaded(view)

        // The VAST WebView search runs only when the params carry a Prebid config, whose VAST
        // metadata guides the reflection lookup.
        getParams().getPrebidConfig()?.let {
            ReflectionHelper.extractWithCallback(
                ReflectionId.PREBID_GAM_BANNER_VAST_WEBVIEW,
                WebView::class.java,
                view,
                it.getVastMD(),
                { webView -> adEventHandler.onVastWebViewFound(webView) }
            )
        }
    }

    override fun onDestroy() {
        // The base teardown runs first, and then the helper is reloaded.
        super.onDestroy()
        clearReferenceIds()
    }

    fun clearReferenceIds() {
        mediationHelper.reload()
    }

    override fun getParams(): AdNetworkConfig6 {
        return mediationHelper.getParams()
    }
}
