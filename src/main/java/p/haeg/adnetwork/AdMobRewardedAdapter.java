/*
 * Adapts an AdMob rewarded ad to the base ad-network adapter. Construction builds a rewarded
 * feature set with an audio-track reader, looks up the registered AdMob rewarded controller, and
 * binds the session's ad. Load and display each start a WebView extraction. On load, a found
 * WebView is attached to the analyzer, and a null result reports the ad as validated on display.
 * On display, the analyzer is handed over directly and a poller starts on the shown activity.
 * Reset refreshes the controller and destroys the held view, and destroy stops the poller before
 * the base teardown.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.Callback;
import p.haeg.adnetwork.DeviceInfo;
import unnamed.Unit;

public class AdMobRewardedAdapter extends BaseAdNetworkAdapter {

    /**
     * Controller taken from the registry. When it is null, no audio poller starts.
     */
    public AdSdkController rewardedAd;
    /**
     * A new poller is created on each display and is stopped only in destroy.
     */
    public PollerController audioTracker;

    public AdMobRewardedAdapter(MediationAdSession session) {
        // The feature set comes from a static helper because instance members can't be used before
        // super returns.
        super(session, createHtmlAd(session), false);
        initRewardedAd();
        bindAd(session.getAdObject(), session.getMediatorExtraData(), AdFormatType.REWARDED_AD_HTML, null);
    }

    public static FeatureSet createHtmlAd(MediationAdSession session) {
        FeaturesParams params = new FeaturesParams(
                session.getEventBus(),
                session.getScope(),
                AdSdk.ADMOB,
                JsonUtils2.splitParams("com.google.android.gms.ads.AdActivity"),
                AdFormat.REWARDED,
                session.getMediatorExtraData().getSdk(),
                session.getMediatorExtraData().getPlacementId(),
                createAudioTrackAd(session),
                null
        );

        return new FeatureSet(params);
    }

    /**
     * Builds the audio-track reader for the rewarded format, with its data type left UNKNOWN and
     * its player config owned by the ad.
     */
    public static AdCallbackHandler createAudioTrackAd(MediationAdSession session) {
        PlayerParams params = new PlayerParams(
                AdSdk.ADMOB,
                AdFormat.REWARDED,
                AdDataType.UNKNOWN,
                session.getScope(),
                ReflectionId.ADMOB_REWARDED_AUDIO_TRACK,
                DeviceInfo.getPrimary(),
                DeviceInfo.getSecondary(),
                ReflectionId.ADMOB_REWARDED_AUDIO_TRACK.toString(),
                PlayerConfigOwner.AD,
                null
        );

        return new AdDataSpecWrapper(params);
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        // Any failure in the display steps is logged and swallowed, so the steps after a throwing
        // one are skipped.
        try {
            super.notifyActivityDisplayed(activity);
            // Passing no callback makes sendWebViewEvent hand adAnalyzer straight to the
            // extractor.
            sendWebViewEvent(activity, "onAdDisplayed", null);
            startAudioTrack(activity);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void startAudioTrack(Activity activity) {
        AdSdkController controller = this.rewardedAd;
        if (controller != null) {
            // The feature set and ad unit config come from the registry controller; the format and
            // extra come from the bound ad data.
            audioTracker = new PollerController(controller.getFeatureSet(),
                    controller.getAdUnitConfig(),
                    getAdData().getFormat(),
                    getAdData().getExtra());
            audioTracker.onActivityAttached(activity);
        }
    }

    @Override
    public void onReset() {
        // Looks the controller up again before the held ad view is destroyed.
        initRewardedAd();
        adHolder.destroyAdView();
    }

    @Override
    public void destroy() {
        // Polling stops before the base teardown, and the field is cleared so a second destroy
        // skips this step.
        if (audioTracker != null) {
            audioTracker.stopPolling();
            audioTracker = null;
        }
        super.destroy();
    }

    @Override
    public void onAdLoaded(Object adView) {
        super.onAdLoaded(adView);
        // Passing a callback makes sendWebViewEvent send a null analyzer; onWebViewReady attaches
        // the WebView instead.
        sendWebViewEvent(adView, "onAdLoaded", this::onWebViewReady);
    }

    public final Unit onWebViewReady(WebView webView) {
        WebViewSession adAnalyzer = this.adAnalyzer;
        // A null WebView is reported with AD_VALIDATED_ON_DISPLAY, which AdErrorReporter turns
        // into WILL_ANALYZE_ON_DISPLAY.
        if (webView == null) {
            reportValidatedDisplay();
        } else if (adAnalyzer != null) {
            adAnalyzer.attachWebView(webView);
        }
        // The Unit return fits the Callback type the extractor expects.
        return Unit.INSTANCE;
    }

    public final void reportValidatedDisplay() {
        MediationAdSession session = getAdSession();
        if (session == null) return;
        AdErrorReporter reporter = session.getEventsBridge();
        AdData2 adData = session.getMediatorExtraData();
        // Any missing piece ends the report without notice.
        if (reporter == null || adData == null) return;
        reporter.onAdNotVerified(
                adData.getView(),
                adData.getFormat(),
                adData.getSdkType(),
                adData.getPlacementId(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                session.getPublisherListener()
        );
    }

    @Override
    public void createAdHolder(Object view, AdData2 adData) {
        // On failure the error is logged, and adHolder keeps its previous value.
        try {
            adHolder = new AdMobAdapter(
                    view,
                    getContext(),
                    getListener(),
                    adFormat,
                    adData,
                    (AdInfoExtractor) getAdData().getSdk()
            );
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    public final void initRewardedAd() {
        AdSdkRegistry registry = AdSdkRegistry.getInstance();
        rewardedAd = (AdSdkController) registry.getFactory(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    public final void sendWebViewEvent(Object activity, String eventName, Callback<WebView, Unit> callback) {
        // Exactly one of adAnalyzer and callback reaches the extractor; with a callback the
        // analyzer slot is null. The block controller's response goes along only when a controller
        // exists. The md value is resolved from the controller config for the holder's mediated
        // SDK.
        getWebViewExtractor().startExtraction(
                new WebViewExtractorParams(
                        getAdSession().getScope(),
                        ReflectionId.ADMOB_REWARDED_WEBVIEW,
                        activity,
                        rewardedAd.getAdSdkConfig().getActualMd(adHolder.getMediatedSdk(), AdFormat.REWARDED),
                        callback == null ? adAnalyzer : null,
                        AdMobRewardedAdapter.class,
                        eventName,
                        blockController != null ? blockController.getResponse() : null,
                        callback
                )
        );
    }
}
