/*
 * Adapter for InMobi interstitials. The constructor builds the feature set with InMobi's ad
 * activity class names, reads the InMobi registry entry, and then binds the ad; loadAd creates an
 * InMobiInterstitialAd2 holder. On load and on display, dispatchEvent starts a WebView extraction
 * through the render tracker, using the analyzer, the controller's response and an md value from
 * the registry config; only the load path passes a callback. onWebViewDisplayed reports the ad as
 * not verified when no WebView is given. The verification status is WAIT_FOR_DIAGNOSING.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

import unnamed.ActionCallback;
import unnamed.CoroutineScope;
import unnamed.Unit;
import unnamed.WebViewCallback2;

/**
 * InMobi interstitial adapter — tracks an interstitial ad and extracts its WebView.
 */
public class InMobiInterstitialAdapter2 extends BaseAdNetworkAdapter {

    public InMobiAdapterRegistry interstitialAd;

    public InMobiInterstitialAdapter2(MediationAdSession x) {
        super(x, new FeatureSet(new FeaturesParams(
                x.getEventBus(),
                x.getScope(),
                AdSdk.INMOBI,
                JsonUtils2.splitParams("com.inmobi.ads.rendering.InMobiAdActivity"),
                AdFormat.INTERSTITIAL,
                x.getMediatorExtraData().getSdk(),
                x.getMediatorExtraData().getPlacementId(),
                new NoOpListener(),
                null
        )), false);
        // The registry entry is read before binding. dispatchEvent does nothing while it is null.
        initInterstitialAd();
        bindAd(x.getAdObject(), x.getMediatorExtraData(), null, null);
    }

    @Override
    public void reload() {
        // This replaces the base reload rather than calling it, so the controller's flag is not
        // reloaded; only the registry entry is read again.
        initInterstitialAd();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    public final void initInterstitialAd() {
        interstitialAd = (InMobiAdapterRegistry) AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(Object object) {
        super.onAdLoaded(object);
        dispatchEvent(object, "onAdLoaded", new ActionCallback(this, 6));
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        dispatchEvent(activity, "onAdDisplayed", null);
    }

    @Override
    public void loadAd(Object ad, AdData2 adData) {
        adHolder = new InMobiInterstitialAd2(
                ad,
                getDisplayActivityClassNames(),
                adData,
                getEventDispatcher(),
                (AdInfoExtractor) getNetworkParams().getAdDisplay()
        );
    }

    @Override
    public void onAdReleased() {
        super.onAdReleased();
        // Removes this session's mediation id from the shared extras map. A null map is skipped.
        Map<String, Object> map = AdLoadResult.companion.getExtras();
        if (map != null) {
            map.remove(getNetworkParams().getMediatorExtraData().getMediationId());
        }
    }

    public final void dispatchEvent(Object ad, String eventName, WebViewCallback callback) {
        // A null ad or a missing registry entry starts no extraction.
        if (ad == null || interstitialAd == null) return;
        WebViewExtractor webViewExtractor = getRenderTracker();
        CoroutineScope scope = getNetworkParams().getScope();
        ReflectionId reflectionId = ReflectionId.INMOBI_INTERSTITIAL_WEBVIEW;
        // adHolder is used without a check, so loadAd must have run before any event is
        // dispatched.
        int mdVal = interstitialAd.getConfig().getActualMd(adHolder.getSdk(), AdFormat.INTERSTITIAL);
        WebViewSession session = adAnalyzer;
        WebAdController controller = blockController;
        // After destroy the controller is null, so the extraction receives null data params.
        AdDataParams dataParams = controller != null ? controller.getResponse() : null;
        WebViewCallback2 callback2 = null;
        // The callback is wrapped only when one is given; the display event passes none.
        if (callback != null) {
            callback2 = new WebViewCallback2(callback, 17);
        }

        webViewExtractor.startExtraction(new WebViewExtractorParams(
                scope,
                reflectionId,
                ad,
                mdVal,
                session,
                InMobiInterstitialAdapter2.class,
                eventName,
                dataParams,
                callback2
        ));
    }

    public final Unit onWebViewDisplayed(WebView webView) {
        // A report is sent only when the WebView is null and a reporter exists. A WebView that is
        // found produces no action here.
        if (webView == null && getNetworkParams().getErrorReporter() != null) {
            getNetworkParams().getErrorReporter().onAdNotVerified(
                    getNetworkParams().getMediatorExtraData().getView(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.INMOBI,
                    getNetworkParams().getMediatorExtraData().getPlacementId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getNetworkParams().getPublisherListener()
            );
        }
        return Unit.INSTANCE;
    }

    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebViewReady(WebView webView);
    }
}
