/*
 * Adapter for Unity interstitials. It builds a FeatureSet with Unity features and a
 * UnityVideoAdapter info listener, and passes decoded markup into unityCallbacks when the handler
 * is created. On load it checks whether Unity's current WebViewApp holds a WebView. If there is no
 * WebView, the ad is reported as not verified; if there is one, adShown is set, which skips the
 * extraction that would otherwise run when an activity attaches. On close and on timeout, it
 * reports a COMPLETED show to Unity's ShowModule for the session's placement before calling the
 * base class.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowModule;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.core.webview.WebViewApp;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Defaults;
import unnamed.TimeoutResult;

public class UnityInterstitialAd extends BaseAdNetworkAdapter {

    /**
     * Passed to initAd as the enricher. trackAdData later sets its raw value from decoded markup.
     */
    public final TagDataEnricher unityCallbacks;

    /**
     * Set to true when onAdLoaded finds Unity's WebView, which stops onActivityAttached from
     * extracting again. resetState sets it back to false.
     */
    public final AtomicBoolean adShown = new AtomicBoolean(false);

    public UnityInterstitialAd(MediationAdSession mediationAdSession) {
        super(mediationAdSession, buildAdConfig(mediationAdSession), false);
        unityCallbacks = new TagDataEnricher(Defaults.emptyList());
        initAd(mediationAdSession.getAdObject(), mediationAdSession.getMediatorExtraData(), null, unityCallbacks);
    }

    public static FeatureSet buildAdConfig(MediationAdSession mediationAdSession) {
        return new FeatureSet(
                new FeaturesParams(
                        mediationAdSession.getEventBus(),
                        mediationAdSession.getScope(),
                        AdSdk.UNITY,
                        UnityFeatures.INSTANCE.getFeatures(),
                        AdFormat.INTERSTITIAL,
                        mediationAdSession.getMediatorExtraData().getSdk(),
                        mediationAdSession.getMediatorExtraData().getAdUnitId(),
                        buildAdInfo(mediationAdSession),
                        null
                )
        );
    }

    public static AdInfoListener buildAdInfo(MediationAdSession mediationAdSession) {
        // Describes an MRAID interstitial player with an UNCACHEABLE reflection id, empty lists
        // and sets, and config owned by the ad.
        return new UnityVideoAdapter(new PlayerParams(
                AdSdk.UNITY,
                AdFormat.INTERSTITIAL,
                AdDataType.MRAID,
                mediationAdSession.getScope(),
                ReflectionId.UNCACHEABLE,
                Defaults.emptyList(),
                Defaults.emptySet(),
                null,
                PlayerConfigOwner.AD,
                null
        ));
    }

    @Override
    public void onActivityAttached(Activity context) {
        super.onActivityAttached(context);
        // A null activity is ignored completely, including the player-data event.
        if (context != null) {
            if (!adShown.get()) {
                // Extraction starts from the activity only when loading did not find Unity's
                // WebView.
                notifyAdDisplayed(context);
            }
            getEventDispatcher().dispatch(EventType.ON_AD_PLAYER_DATA_READY, context);
        }
    }

    public final void notifyAdDisplayed(Activity context) {
        // Starts from the Activity with the UNCACHEABLE id and 0 as the md value, unlike the
        // banner adapters, which use a configured md value.
        getWebViewExtractor().startExtraction(new WebViewExtractorParams(
                getAdParams().getScope(),
                ReflectionId.UNCACHEABLE,
                context,
                0,
                webViewCollector,
                UnityInterstitialAd.class,
                "onAdDisplayed",
                responseHolder != null ? responseHolder.getResponse() : null,
                null
        ));
    }

    @Override
    public void onConfigUpdated() {
        // Refreshes the existing handler's config rather than replacing a settings field. This
        // needs adNetworkHandler to be set.
        adNetworkHandler.refreshConfig();
    }

    @Override
    public void onAdLoaded(Object adInstance) {
        super.onAdLoaded(adInstance);
        try {
            // The class check lets this run when Unity's WebViewApp class is not on the classpath.
            if (AdUtils.isClassAvailable("com.unity3d.services.core.webview.WebViewApp")) {
                WebViewApp webViewApp = WebViewApp.getCurrentApp();
                if (webViewApp != null) {
                    WebView cachedWebView = webViewApp.getWebView();
                    if (cachedWebView == null) {
                        // A current app without a WebView is reported as not verified. A null
                        // WebView is still passed to the collector below.
                        reportDisplayValidationFailure();
                    } else {
                        adShown.set(true);
                    }
                    webViewCollector.attachWebView(cachedWebView);
                    return;
                }
            }
            // Reached when the class is missing or there is no current app. The ad is reported as
            // not verified and the collector receives null.
            reportDisplayValidationFailure();
            webViewCollector.attachWebView((android.webkit.WebView) null);
        } catch (Exception ex) {
            // Any failure is logged, and adShown keeps its previous value.
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void onAdClosed() {
        // Unity is told the show completed before the base close handling runs.
        showUnityInterstitial();
        super.onAdClosed();
    }

    @Override
    public void onAdExpired() {
        super.onAdExpired();
    }

    public final void reportDisplayValidationFailure() {
        MediationAdSession session = getMediationAdSession();
        if (session != null) {
            AdErrorReporter reporter = session.getEventsBridge();
            if (reporter != null) {
                // Reported with reason AD_VALIDATED_ON_DISPLAY. Nothing is reported when there is
                // no session or no events bridge.
                reporter.reportAdNotVerified(session.getAdObject(), AdFormat.INTERSTITIAL, AdSdk.UNITY,
                        session.getMediatorExtraData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, session.getPublisherListener());
            }
        }
    }

    public final void showUnityInterstitial() {
        if (AdUtils.isClassAvailable("com.unity3d.services.ads.operation.show.ShowModule")) {
            String placementContent = getMediationAdSession().getMediatorExtraData().getPlacementId();
            // Always reports COMPLETED for the mediator's placement id, whatever ended the ad.
            ShowModule.getInstance().onUnityAdsShowComplete(placementContent, UnityAds.UnityAdsShowCompletionState.COMPLETED);
        }
    }

    @Override
    public void createAdHandler(Object adInstance, AdData2 adConfig) {
        try {
            AdDataParams<Object> adDataParams = getMediationAdSession().getAdDataParams();
            // The handler is built from the session's ad data params, then the markup is tracked.
            // If this throws, it is logged and adNetworkHandler keeps its previous value.
            adNetworkHandler = new UnityInterstitialHandler(adInstance, getFeatureSet(), adConfig, adDataParams, getEventDispatcher(), getAdParams().getAdInfoListener());
            trackAdData(adDataParams);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final void trackAdData(AdDataParams<Object> mediatorExtraData) {
        try {
            // instanceof is already false for null, so only MarkupAdParser params pass. Their
            // decoded markup becomes unityCallbacks' raw value.
            if (mediatorExtraData != null && mediatorExtraData instanceof MarkupAdParser) {
                MarkupAdParser p = (MarkupAdParser) mediatorExtraData;
                unityCallbacks.setRawValue(p.getDecodedMarkup());
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        adShown.set(false);
    }

    @Override
    public TimeoutResult onAdTimeout(Long duration) {
        // Same completion as on close, sent before the base class computes the timeout result.
        showUnityInterstitial();
        return super.onAdTimeout(duration);
    }
}
