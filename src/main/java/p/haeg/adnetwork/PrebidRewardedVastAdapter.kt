/*
 * Adapts a Prebid rewarded VAST ad. The constructor passes a feature set naming the Prebid dialog
 * and video classes, an ExoPlayer handler, and extractEndCardDialog as the end-card source, then
 * loads the Prebid rewarded config and sets references from the session's ad data. On display,
 * reflection over the video view yields player data and a dialog, which go to the event bus, and
 * the dialog is kept in a weak reference. extractEndCardDialog later uses that reference and the
 * same config to reach the end-card dialog. adProvider and endCardDialogRef live in the companion,
 * so every instance shares them.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import java.lang.ref.WeakReference

@Suppress("unused", "UNCHECKED_CAST", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
class PrebidRewardedVastAdapter(adNetworkParams: MediationAdSession) :
    AdAdapterBase(
        adNetworkParams,
        FeatureSet(
            FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                listOf(
                    "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
                    "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"
                ),
                AdFormat.REWARDED,
                adNetworkParams.getMediationSdk(),
                adNetworkParams.adData.adUnitId,
                ExoPlayerHandler(
                    ExoPlayerHandlerParams(
                        AdSdk.PREBID,
                        AdFormat.REWARDED,
                        AdDataType.VAST,
                        adNetworkParams.scope,
                        ReflectionId.PREBID_REWARDED_VAST_EXOPLAYER
                    )
                ),
                PrebidRewardedVastAdapter.Companion::extractEndCardDialog
            )
        ),
        false
    ) {

    init {
        initAdProvider()
        setReferencesFromAdData(adNetworkParams.adView, adNetworkParams.adData, null)
    }

    fun initAdProvider() {
        // The cast throws if the factory returns null or another config type.
        // onConfigurationUpdated calls this again so the shared provider follows new
        // configuration.
        adProvider = PrebidAdNetworkProvider.getInstance()
            .createAdProvider(AdSdk.PREBID, AdFormat.REWARDED) as PrebidRewardedConfig
    }

    override fun onAdDisplayed(view: Any) {
        setCreativeId(getAdSession().adData.creativeId)
        eventBus.sendEvent(
            EventType.ON_AD_DISPLAYED,
            view
        )
        // The reflection below needs InterstitialVideo at run time; without it, only the displayed
        // event is sent.
        if (ClassUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            adProvider?.getDialogConfig()?.let { config ->
                getAdSession().scope.launch {
                    ReflectionHelper.createPrebidRewardedVideoAdapter(
                        ReflectionId.PREBID_REWARDED_VAST_DIALOG,
                        InterstitialVideo::class.java,
                        view,
                        config.vastMD
                    )?.also { wrappedDialog ->
                        eventBus.sendEvent(
                            EventType.ON_AD_PLAYER_DATA_READY,
                            wrappedDialog.playerData
                        )
                        // The dialog event carries the same player data as the player-ready event
                        // sent just before it.
                        eventBus.sendEvent(
                            EventType.ON_AD_DIALOG_DISPLAYED,
                            wrappedDialog.playerData
                        )
                        // Kept so the end card dialog can be extracted later
                        endCardDialogRef = WeakReference(wrappedDialog.dialogRef)
                    }
                }
            }
        }
    }

    override fun onDisplayActivity(activity: Activity) {
    }

    override fun onConfigurationUpdated() {
        super.onConfigurationUpdated()
        initAdProvider()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any) {
        super.onAdLoaded(adNetworkView)
        // After base handling, the loaded view is searched by reflection for a WebView using the
        // provider's web view details, and a found one is handed to webViewSession.onWebViewFound.
        // This is skipped when the provider or its details are null.
        adProvider?.getWebViewDetails()?.let { config ->
            ReflectionHelper.createPrebidRewardedVastExoPlayer(
                ReflectionId.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                config.vastMD,
                webViewSession::onWebViewFound
            )
        }
    }

    override fun setupAdapter(prebidAdView: Any, adData: AdData2) {
        // The feature set's display activity class names are passed as null when there is no
        // feature set.
        adapter = PrebidBannerAdapter(
            PrebidInAppBidding(prebidAdView),
            getFeatureSet()?.params?.displayActivityClassNameList,
            PrebidWinningBidAdapter(getAdSession()),
            adData, AdFormatType.REWARDED_AD_VAST, eventBus
        )
    }

    override fun destroy() {
        super.destroy()
        // Since the reference is shared in the companion, this also drops one stored by another
        // instance.
        endCardDialogRef?.clear()
        endCardDialogRef = null
    }

    companion object {
        /**
         * Shared by all instances and by the static extractEndCardDialog; replaced by each
         * initAdProvider call.
         */
        var adProvider: PrebidRewardedConfig? = null
        /**
         * Set in onAdDisplayed and cleared by extractEndCardDialog and destroy, so a stored dialog
         * serves at most one extraction.
         */
        var endCardDialogRef: WeakReference<Any>? = null

        fun extractEndCardDialog(): Dialog? {
            // Returns null when AdInterstitialDialog is absent. Otherwise it passes the stored
            // dialog and VAST config, either of which may be null, to the reflection helper.
            if (!ClassUtils.isClassAvailable(
                    "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"
                )
            ) return null
            val dialog = ReflectionHelper.createPrebidInterstitialDialogAdapter(
                ReflectionId.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                AdInterstitialDialog::class.java,
                endCardDialogRef?.get(),
                adProvider?.getDialogConfig()?.vastMD
            )
            // The reference is cleared whether or not a dialog came back, so a second call without
            // a new display passes null.
            endCardDialogRef?.clear()
            endCardDialogRef = null
            return dialog
        }
    }
}
