/*
 * Connects an interstitial ad from a mediated network to the base adapter and hands the ad's
 * WebView to webViewTracker. The constructor builds a FeatureSet from the session, fetches the
 * registry's interstitial adapter for the network, and then calls initialize. On attach it looks
 * for a WebView in the activity; failing that, it starts a reflective search that needs both
 * adapter and adHandler. On load it reports the ad as not verified, with the reason that
 * validation happens on display.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class InterstitialWebAdapter extends BaseAdNetworkAdapter {

    /**
     * Set by loadAdapter, both from the constructor and from refresh. loadWebView reads its
     * metadata provider, so it must be set by the time attachToActivity falls back to reflection.
     */
    public IronSourceInterstitialAdapter adapter;

    public InterstitialWebAdapter(MediationAdSession session) {
        super(session, new FeatureSet(new FeaturesParams(
                session.getContextReference(),
                session.getAdReference(),
                AdSdk.IRONSOURCE,
                AdNetworkInfo.INSTANCE.getVersion(),
                AdFormat.INTERSTITIAL,
                session.getAdInfo().getPlacementId(),
                session.getAdInfo().getMediationId(),
                new NoOpListener(),
                null
        )), false);
        loadAdapter();
        initialize(session.getAd(), session.getAdInfo(), null, null);
    }

    @Override
    public void setupAd(Object ad, AdData2 adData) {
        // A failure while building the handler is logged and leaves adHandler unchanged.
        try {
            adHandler = new IronSourceInterstitialAd(ad, getAdParams(), adData,
                    (AdInfoExtractor) getSession().getAdInfoExtractor(),
                    getEventListener(), getSession().getAdListener());
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return;
        }
    }

    @Override
    public void attachToActivity(Activity activity) {
        super.attachToActivity(activity);
        try {
            // The activity is searched directly first; the reflective search runs only when no
            // WebView is reachable that way.
            WebView webView = WebViewUtils.findWebView(activity);
            if (webView != null) {
                attachWebView(webView);
            } else {
                loadWebView(activity);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final void loadWebView(Activity activity) {
        // The search is given the activity and the metadata the adapter extracts for the current
        // ad. The WebView arrives through the callback, and a null result attaches nothing.
        ReflectionHelper.searchAsync(ReflectionId.IRONSOURCE_INTERSTITIAL_WEBVIEW,
                WebView.class, activity,
                this.adapter.getMetadataProvider().getActualMd(adHandler.getAd(), AdFormat.INTERSTITIAL),
                webView -> {
                    if (webView != null) {
                        this.attachWebView(webView);
                    }
                });
    }

    public final void attachWebView(WebView webView) {
        webViewTracker.setWebView(webView);
    }

    @Override
    public void refresh() {
        loadAdapter();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Returns DO_NOT_WAIT, which matches the not-verified report sent from onAdLoaded.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        try {
            AdErrorReporter errorReporter = getSession().getErrorReporter();
            // With no error reporter on the session nothing is reported. Exceptions are logged so
            // that the work done by super.onAdLoaded stands.
            if (errorReporter == null) {
                return;
            }
            errorReporter.reportNotVerified(getSession().getAdInfo().getAdUnitId(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.IRONSOURCE,
                    getSession().getAdInfo().getMediationId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getSession().getExtraData());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final void loadAdapter() {
        adapter = (IronSourceInterstitialAdapter) AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }
}
