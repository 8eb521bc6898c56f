/*
 * Adapts a Prebid rewarded VAST ad for the SDK's event pipeline. A companion function builds the
 * feature set: the two Prebid classes the ad needs, an ExoPlayer mute handler and an end-card
 * extractor. Construction starts the load right away. When the ad view attaches, the adapter posts
 * display events and then looks for the video player through reflection in a coroutine. It stores
 * the player's view in a weak reference held by the companion, so every instance shares it. The
 * extractor reads and clears that reference, and destroy also clears it, while closing the ad
 * reloads the player-config helper.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class RewardedVastAdapter(
    adNetworkParams: MediationAdSession,
    private val reflectionParams: PrebidMediationRefIdParams,
) : AdAdapterBase(
    adNetworkParams = adNetworkParams,
    features = createFeatures(adNetworkParams, reflectionParams),
    isMediatedNetwork = false
), AdNetworkAdapterContract {

    /**
     * Supplies the dialog and web-view details read at attach and load time, and answers
     * player-config lookups; onAdClosed2 reloads it.
     */
    private val vastHelper = PlayerConfigProvider(adNetworkParams)

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so vastHelper
        // already exists if this load reaches getPlayerData or resolvePlayerConfig.
        loadAdWithData(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    companion object {

        /**
         * Lives in the companion, so all instances share one slot. onAdViewAttached writes it, and
         * extractEndCardDialog and destroy clear it. Being weak, it does not keep the view alive
         * on its own.
         */
        private var endCardRef: WeakReference<Any>? = null

        /**
         * Passed unchanged to findEndCard on every extraction.
         */
        private var endCardVersion = 1

        /**
         * Must be a companion function because its result is a superclass constructor argument,
         * and no instance members exist at that point.
         */
        private fun createFeatures(
            adNetworkParams: MediationAdSession,
            reflectionIdParams: PrebidMediationRefIdParams,
        ): FeatureSet {
            // The mute handler gets the reflection id for the ExoPlayer with Prebid as config
            // owner, and end-card extraction is bound to the companion extractor below.
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    network = AdSdk.PREBID,
                    requiredClasses = listOf(
                        "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
                        "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"
                    ),
                    type = AdFormat.REWARDED,
                    mediationNetwork = AdConfigUtils.resolveSdk(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    playerHandler = ExoPlayerMuteHandler(
                        PlayerParams(
                            AdConfigUtils.resolveSdk(adNetworkParams),
                            AdFormat.REWARDED,
                            AdDataType.VAST,
                            adNetworkParams.scope,
                            reflectionIdParams.exoPlayer,
                            playerConfigOwner = PlayerConfigOwner.PREBID
                        )
                    ),
                    endCardExtractor = this::extractEndCardDialog
                )
            )
        }

        private fun extractEndCardDialog(): Dialog? {
            if (!AdUtils.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
                // Without the Prebid dialog class on the classpath, no reflection lookup is
                // attempted.
                return null
            }

            // The stored view may already be null, either because it was collected or because no
            // player was found yet; findEndCard receives it as-is.
            return ReflectionHelper.findEndCard(
                ReflectionId.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                AdInterstitialDialog::class.java,
                endCardRef?.get(),
                endCardVersion
            ).also {
                // The reference is cleared after every lookup, found or not, so a second call with
                // no new attach passes null.
                endCardRef?.clear()
                endCardRef = null
            }
        }
    }

    /**
     * The view is set and the display event posted first. The player lookup runs only if
     * InterstitialVideo is loadable and the helper has dialog details.
     */
    override fun onAdViewAttached(adView: Any?) {
        setView(adNetworkParams.mediatorExtraData.view)
        eventBus.post(EventType.ON_AD_DISPLAYED, adView)

        if (AdUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            getPlayerData().adDialogDetails?.let { msdkVastData ->
                adNetworkParams.scope.launch {
                    ReflectionHelper.findPlayer(
                        reflectionParams.androidDialog,
                        InterstitialVideo::class.java,
                        adView,
                        msdkVastData.vastMD
                    )?.let {
                        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, it.playerData)
                        eventBus.post(EventType.ON_AD_DIALOG_DISPLAYED, it.playerData)

                        // The player's view is kept for extractEndCardDialog to find the end card
                        // later.
                        endCardRef = WeakReference(it.view)
                    }
                }
            }
        }
    }

    /**
     * Does nothing for this adapter; the display event is posted from onAdViewAttached instead.
     */
    override fun notifyActivityDisplayed(activity: Activity) {

    }

    override fun onAdClosed2() {
        super.onAdClosed2()
        // Base close handling runs first, and then the helper's player data is reloaded.
        resetVastHelper()
    }


    override fun getPlayerData(): AdNetworkConfig6 {
        return vastHelper.playerData
    }

    override fun getVerificationStatus(): VerificationStatus {
        // Always returns DO_NOT_WAIT, whatever the ad's state.
        return VerificationStatus.DO_NOT_WAIT
    }


    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // A callback is bound only when web-view details exist. The reflection-found WebView gets
        // a SwitchingCallback wrapping the verifier.
        getPlayerData().webViewDetails?.let { msdkVastData ->
            ReflectionHelper.bindCallback(
                reflectionParams.webView,
                WebView::class.java,
                adNetworkView,
                msdkVastData.vastMD,
                SwitchingCallback(verifier)
            )
        }
    }


    fun resetVastHelper() {
        vastHelper.reload();
    }

    override fun loadAd(adView: Any?, mediatorExtraData: AdData2?) {
        // A Prebid adapter is built only when the session has in-app bidding data; otherwise
        // adapter becomes null.
        adapter = adNetworkParams.inAppBidding?.let {
            PrebidBannerAdapter(
                inAppBidding = it,
                displayClassNames = this.features?.params?.requiredClasses,
                adResolver = PrebidAdapterExtraIdResolver(adNetworkParams),
                adFormatType = AdFormatType.REWARDED_AD_VAST,
                mediatorExtraData = mediatorExtraData,
                eventBus = eventBus
            )
        }
    }

    override fun resolvePlayerConfig(adFormat: AdDataType, playerOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return vastHelper.resolve(adFormat, playerOwner)
    }

    override fun destroy() {
        // Because endCardRef is shared, destroying any instance drops the stored view for all of
        // them.
        super.destroy()
        endCardRef?.clear()
        endCardRef = null;
    }

}
