/*
 * Wraps a loaded AdColony interstitial for the inspection base adapter. The constructor builds the
 * feature set, loads the AdColony interstitial config from the registry and binds the session's ad
 * object; initAdapter builds the AdColonyAdHolder that releaseAd later releases. When the ad view
 * attaches, an inner object is found by reflection and a dynamic poller looks for a WebView inside
 * it. The result goes to the analyzer, and the render tracker logs the case where none was found.
 * On load the ad is reported as not verified through the session's events bridge.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.adcolony.sdk.AdColonyInterstitial;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.Unit;

public class AdColonyInterstitialAd extends BaseAdNetworkAdapter {

    public InterstitialAdJson adColonyConfig;

    public AdColonyInterstitialAd(MediationAdSession loadConfig) {
        // The config is loaded only after super() returns, so adColonyConfig is still null for
        // anything the superclass constructor runs.
        super(loadConfig, createAdConfig(loadConfig), false);
        loadConfig();

        bindAd(
                loadConfig.getAdObject(),
                loadConfig.getMediatorExtraData(),
                null,
                null
        );
    }

    @Override
    public void initAdapter(Object ad, AdData2 mediatorInfo) {

        // Reads adColonyConfig at call time, so the creative-id lookup depends on loadConfig
        // having already run.
        adHolder = new AdColonyAdHolder(
                ad,
                getAdTracker(),
                mediatorInfo,
                new CreativeIdAd(adFormat, adColonyConfig, ReflectionKey.ADCOLONY_INTERSTITIAL_CID),
                getEventDispatcher()
        );
    }

    public static FeatureSet createAdConfig(MediationAdSession loadConfig) {
        // Passes the AdColony interstitial activity class name plus the mediator's SDK and
        // placement id, with a NoOpListener in the slot where the other adapters pass a player
        // handler.
        return new FeatureSet(
                new FeaturesParams(
                        loadConfig.getEventBus(),
                        loadConfig.getScope(),
                        AdSdk.ADCOLONY,
                        ListUtils.splitParams("com.adcolony.sdk.AdColonyInterstitialActivity"),
                        AdFormat.INTERSTITIAL,
                        loadConfig.getMediatorExtraData().getSdk(),
                        loadConfig.getMediatorExtraData().getPlacementId(),
                        new NoOpListener(),
                        null
                )
        );
    }

    public final void loadConfig() {
        // The registry entry must be an InterstitialAdJson or the cast throws; onAdViewAttached
        // reads this field without a null check.
        adColonyConfig = (InterstitialAdJson) AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.ADCOLONY, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdViewAttached(Object adView) {
        super.onAdViewAttached(adView);
        // Looks up the inner object under AdColonyInterstitial using the ad-details metadata; if
        // it is absent, no polling starts.
        Object webView = ReflectionHelper.findObject(AdColonyInterstitial.class, adView, adColonyConfig.getAdDetails().getMd());
        if (webView == null) return;
        // Taken before polling starts, so the time later passed to logMissingWebView spans the
        // whole wait.
        long startTime = System.currentTimeMillis();
        RefDynamicPollerConfigAdNetworksDetails pollerDetails = adColonyConfig.getPollerDetails();
        // Delay, timeout and backoff multiplier come from the config's poller details; getWebView
        // is the probe and handleWebViewReady receives what it found.
        DynamicPoller.Companion.startPolling(
                new PollerConfig(
                        pollerDetails.getInitialDelayMS(),
                        pollerDetails.getTimeoutMS(),
                        pollerDetails.getDelayMultiplier(),
                        getAdSession().getScope(),
                        "o0",
                        "Adcolony Webview"
                ),
                () -> getWebView(this, webView),
                (view) -> handleWebViewReady(this, webView, startTime, view)
        );
    }

    public static Unit handleWebViewReady(AdColonyInterstitialAd adColonyInterstitialAd, Object webView, long startTime, WebView view) {
        return adColonyInterstitialAd.onWebViewDisplayed(webView, startTime, view);
    }

    public static WebView getWebView(AdColonyInterstitialAd adColonyAd, Object webView) {
        return adColonyAd.getRewardedWebView(webView);
    }

    private WebView getRewardedWebView(Object webView) {
        // Searches the inner object for a WebView using the config-details metadata, not the
        // ad-details metadata used to find the inner object itself.
        return ReflectionHelper.findObject(ReflectionKey.ADCOLONY_REWARDED_WEBVIEW, WebView.class, webView, adColonyConfig.getConfigDetails().getMd());
    }

    private Unit onWebViewDisplayed(Object ad, long startTime, WebView view) {
        // Attaches the view even when it is null; the missing case is then logged with the block
        // controller's response when a controller exists.
        adAnalyzer.attachWebView(view);
        if (view == null) {
            getRenderTracker().logMissingWebView(ad, adColonyConfig.getConfigDetails().getMd(), AdColonyInterstitialAd.class, "onAdDisplayed", startTime - System.currentTimeMillis(), blockController != null ? blockController.getResponse() : null);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Not-verified is reported only when an events bridge exists, always with reason
        // AD_VALIDATED_ON_DISPLAY.
        if (getAdSession().getEventsBridge() != null) {
            getAdSession().getEventsBridge().onAdNotVerified(
                    getAdSession().getMediatorExtraData().getView(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.ADCOLONY,
                    getAdSession().getMediatorExtraData().getPlacementId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdSession().getPublisherListener()
            );
        }
    }

    @Override
    public void releaseAd() {
        // Requires initAdapter to have set adHolder first.
        adHolder.release();
    }
}
