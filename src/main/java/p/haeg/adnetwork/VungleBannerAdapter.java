/*
 * Adapter for Vungle banners, constructed with injectJsFirst true. On load it tries to get the
 * BannerView from a Vungle BannerAd and starts a WebView extraction on it with a callback bound to
 * this adapter and the loaded object. Without a banner view, it extracts from the loaded object
 * with no callback. onBannerWebViewFound starts a new extraction on the given view without a
 * callback when the WebView is null. dispatchLoadedView always uses the VUNGLE_BANNER_WEBVIEW
 * reflection id and the "onAdLoaded" event name.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BannerAd;

import java.util.Collections;

import unnamed.CoroutineScope;
import unnamed.Unit;
import unnamed.ViewCallback;
import unnamed.WebViewCallback2;

public class VungleBannerAdapter extends BaseAdNetworkAdapter {
    public VungleBannerHelper bannerHelper;

    public VungleBannerAdapter(MediationAdSession mediationSession) {
        super(mediationSession, new FeatureSet(new FeaturesParams(
                mediationSession.getEventBus(),
                mediationSession.getScope(),
                AdSdk.VUNGLE,
                Collections.emptyList(),
                AdFormat.BANNER,
                mediationSession.getMediatorExtraData().getSdk(),
                mediationSession.getMediatorExtraData().getPlacementId(),
                new NoOpListener(),
                null
        )), true);
        // The helper is read before bindAd. dispatchLoadedView reads its config without a null
        // check, so it must be set before any load.
        initBannerHelper();
        bindAd(mediationSession.getAdObject(), mediationSession.getMediatorExtraData(), null, new EnricherHolder());
    }

    public final void initBannerHelper() {
        bannerHelper = (VungleBannerHelper) AdSdkRegistry.getInstance().getAdapter(AdSdk.VUNGLE, AdFormat.BANNER);
    }

    @Override
    public void reload() {
        // The base reload is not called; only the helper is read again.
        initBannerHelper();
    }

    // Falls back to the loaded ad object when no WebView was found in the banner view.
    private Unit onBannerWebViewFound(Object adView, WebView webView) {
        if (webView == null) {
            // Passing no callback means this retry does not lead back here through a callback.
            dispatchLoadedView(adView, null);
        }
        return Unit.INSTANCE;
    }

    public static Unit dispatchWebView(VungleBannerAdapter adapter, Object adView, WebView webView) {
        return adapter.onBannerWebViewFound(adView, webView);
    }

    @Override
    public void onAdLoaded(Object object) {
        super.onAdLoaded(object);
        Object bannerView = extractBannerView(object);
        if (bannerView != null) {
            dispatchLoadedView(bannerView, new ViewCallback(this, object, 10));
        } else {
            dispatchLoadedView(object, null);
        }
    }

    public final Object extractBannerView(Object object) {
        // Returns null when either Vungle class is missing, so BannerAd is never touched without
        // the SDK. Any object that is not a BannerAd also gives null.
        if (!AdUtils.isClassAvailable("com.vungle.ads.BannerAd") ||
                !AdUtils.isClassAvailable("com.vungle.ads.BannerView")) {
            return null;
        }
        if (object instanceof BannerAd) {
            return ((BannerAd) object).getBannerView();
        }
        return null;
    }

    public final void dispatchLoadedView(Object bannerView, BannerWebViewCallback callback) {

        // The value comes from the config's plain getMd, not from an SDK-specific lookup.
        int mdVal = bannerHelper.getConfig().getMd();
        WebViewExtractor webViewExtractor = getRenderTracker();
        CoroutineScope scope = getNetworkParams().getScope();
        ReflectionId reflectionId = ReflectionId.VUNGLE_BANNER_WEBVIEW;
        WebViewSession session = adAnalyzer;
        WebAdController controller = blockController;
        // After destroy the controller is null, so the extraction receives null data params.
        AdDataParams dataParams = controller != null ? controller.getResponse() : null;
        WebViewCallback2 callback2 = null;
        if (callback != null) {
            callback2 = new WebViewCallback2(callback, 18);
        }
        webViewExtractor.startExtraction(new WebViewExtractorParams(
                scope,
                reflectionId,
                bannerView,
                mdVal,
                session,
                VungleBannerAdapter.class,
                "onAdLoaded",
                dataParams,
                callback2
        ));
    }

    @Override
    public void loadAd(Object object, AdData2 adData) {
        // The second argument is null and a fresh BANNER VungleAdData is created for each load.
        adHolder = new VungleBannerAdHolder(object, null, adData, AdFormat.BANNER, new VungleAdData(AdFormat.BANNER), getEventDispatcher());
    }

    @Override
    public void onAdViewAttached(Object object) {
        super.onAdViewAttached(object);
    }

    @FunctionalInterface
    public interface BannerWebViewCallback {
        Unit onWebViewReady(WebView webView);
    }
}
