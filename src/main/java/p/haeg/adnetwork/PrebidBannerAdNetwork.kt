/*
 * Adapts a Prebid banner to the shared adapter base. The feature set carries a no-op listener
 * instead of a player handler, setup runs with a params enricher, and the reporter is then updated
 * with the raw data's metadata. Player config comes from a PlayerConfigProvider that is reloaded
 * on every resume. After a load, if banner details exist, an asynchronous reflective search for
 * the MRAID WebView passes its result to the web view handler.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdNetwork(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter (
    adNetworkParams,
    FeatureSet(
        FeaturesParams(
            adNetworkParams.adUnitId(),
            adNetworkParams.coroutineScope(),
            AdSdk.PREBID,
            CollectionUtils.defaultKeys(),
            AdFormat.BANNER,
            HashUtil.hash(adNetworkParams),
            adNetworkParams.adInfo().extraInfo(),
            NoOpListener()
        ),
    ),
    false
),
    AdNetworkAdapterContract {

    /**
     * Declared above the init block so it already exists when setupAd runs, because Kotlin runs
     * initialisers in declaration order.
     */
    private val playerConfigProvider = PlayerConfigProvider(adNetworkParams)

    init {
        setupAd(
            adNetworkParams.adObject(), adNetworkParams.adInfo(), null,
            ParamsDataEnricher()
        )
        adReporter.update(adNetworkParams.rawData()?.metadata())
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A wrapper is built only when the params carry in-app bidding data; the cast of the raw
        // data to InAppBiddingRawData throws for any other type.
        adWrapper = params().inAppBidding()?.let {
            InAppBiddingAdWrapper(
                it,
                null,
                params().rawData() as InAppBiddingRawData,
                mediatorExtraData,
                null,
                eventBus()
            )
        }
    }

    override fun resumeAd() {
        super.resumeAd()
        reloadPlayerConfig()
    }


    override fun getPlayerConfigData(): PlayerConfigData {
        return playerConfigProvider.configData()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When the player config has no banner details, no WebView search starts.
        getPlayerConfigData().bannerDetails()?.let { config ->
            ReflectionHelper.findObjectAsync(
                ReflectionId.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                config.md,
                ExoPlayerCallback(webViewHandler)
            )
        }
    }

    private fun reloadPlayerConfig() {
        playerConfigProvider.reload()
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return playerConfigProvider.playerConfig(adDataType, playerConfigOwner)
    }


}
