/*
 * Moloco interstitial adapter. The constructor passes the superclass a feature set built from
 * static helpers, listing Moloco's display activities and a muted player handler. init then loads
 * the interstitial config and builds the ad data wrapper. When an ad loads, the adapter runs
 * WebView extraction on the loaded data. If no WebView comes back, it switches to
 * WAIT_FOR_DIAGNOSING, and the next non-null activity attach reruns extraction against that
 * activity. config must be set before runScript runs.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.l51
import unnamed.st4

class MolocoInterstitialAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(
        adNetworkParams, buildAdNetworkDetails(adNetworkParams), false
    ) {

    /**
     * Assigned only by loadConfig from init. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: MolocoInterstitialConfig

    /**
     * Starts at DO_NOT_WAIT. Only the onAdLoaded extraction callback, receiving a null WebView,
     * changes it.
     */
    private var verificationStatus = VerificationStatus.DO_NOT_WAIT


    /**
     * loadConfig must come first so config is ready for any later extraction, and loadAd then
     * builds the data wrapper from the session's ad object.
     */
    init {
        loadConfig()
        loadAd(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData())
    }

    companion object {
        /**
         * Lives in the companion because it is evaluated in the superclass constructor call,
         * before any instance exists.
         */
        fun buildAdNetworkDetails(adNetworkParams: MediationAdSession) = FeatureSet(
            FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                AdSdk.MOLOCO,
                listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
                ),
                AdFormat.INTERSTITIAL,
                st4.l(adNetworkParams),
                adNetworkParams.getMediatorExtraData().placementId,
                buildPlayerParams(adNetworkParams)
            )
        )

        /**
         * The preference key is the enum constant's name with a fixed suffix appended.
         */
        fun buildPlayerParams(adNetworkParams: MediationAdSession) = ExoPlayerMuteHandler(
            PlayerParams(
                AdSdk.MOLOCO,
                AdFormat.INTERSTITIAL,
                AdDataType.MRAID,
                adNetworkParams.getScope(),
                ReflectionId.MOLOCO_INTERSTITIAL_EXOPLAYER,
                l51.a(),
                l51.c(),
                "${ReflectionId.MOLOCO_INTERSTITIAL_EXOPLAYER.name}mr_ad_Pref_Key",
                PlayerConfigOwner.AD
            )
        )

    }

    /**
     * Starts an extraction of the MRAID WebView from extractFrom. When the WebView config gives no
     * value, 12 is passed. The collector's response may be null when there is no adDataCollector.
     * The event name defaults to "onAdDisplayed".
     */
    private fun runScript(
        extractFrom: Any?,
        eventFunctionName: String = "onAdDisplayed",
        resultCallback: ((WebView?) -> Unit)? = null
    ) {
        getWebViewExtractor().startExtraction(
            WebViewExtractorParams(
                getAdNetworkParams().getScope(),
                ReflectionId.MOLOCO_INTERSTITIAL_MRAID_WEBVIEW,
                extractFrom,
                config.getWebViewConfig().getMd() ?: 12,
                extractionHandler,
                MolocoInterstitialAdapter::class.java,
                eventFunctionName,
                adDataCollector?.getResponse(),
                resultCallback,
            )
        )
    }

    /**
     * With a null activity, only the superclass handling runs.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        activity?.let {
            // Reruns extraction on attach only after a load-time extraction failed to find a
            // WebView, and the callback is empty, so the status stays as it is.
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                runScript(it) {}
            }
            // Posted on every attach with a non-null activity, whatever the verification status.
            getEventDispatcher().post(
                EventType.ON_AD_PLAYER_DATA_READY,
                it
            )
        }
    }

    override fun onDestroy() {
        adDataHandler.destroy()
    }

    override fun getVerificationStatus(): VerificationStatus = verificationStatus

    override fun onAdLoaded(data: Any?) {
        super.onAdLoaded(data)
        data?.let {
            // Tags this extraction "onAdLoaded". A null WebView result marks the ad as waiting for
            // diagnosis, which the next attach acts on.
            runScript(it, "onAdLoaded") { view ->
                if (view == null) verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
            }
        }
    }

    private fun loadConfig() {
        // The cast throws ClassCastException if the registry returns another config type.
        config =
            AdSdkRegistry.getInstance().getConfig(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as MolocoInterstitialConfig
    }

    /**
     * Returns silently on a null ad object or null extra data. If the session's extractor is not
     * an AdInfoExtractor, adDataHandler is left unassigned.
     */
    override fun loadAd(adObject: Any?, extraData: AdData2?) {
        adObject ?: return
        extraData ?: return
        runSafely {
            val extractor = getAdNetworkParams().getExtractor() as? AdInfoExtractor<*> ?: return@runSafely
            adDataHandler = AdDataWrapper(
                adObject,
                getFeatureSet()?.params?.displayActivityClassNameList,
                AdFormat.INTERSTITIAL,
                extraData,
                extractor,
                getEventDispatcher()
            )
        }
    }

}
