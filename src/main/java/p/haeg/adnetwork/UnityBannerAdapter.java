/*
 * Adapter for Unity banners. The constructor takes the Unity banner helper from the registry and
 * then binds the ad; loadAd builds a UnityBannerAdHolder that is given the helper. On load, it
 * invokes the reflection lookup for the banner WebView with an md value from the helper's ad
 * config, passing a callback bound to this adapter and the loaded object. attachWebView gives a
 * WebView to the analyzer and binds the ad view with the helper's config. Static methods let
 * outside callers reach attachWebView and isAnalyzedBy.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;
import java.util.Set;

import unnamed.AdEventCallback;
import unnamed.SwitchingCallback;

public class UnityBannerAdapter extends BaseAdNetworkAdapter {
    public UnityBannerHelper bannerHelper;

    public UnityBannerAdapter(MediationAdSession sessionInfo) {
        super(sessionInfo, new FeatureSet(new FeaturesParams(
                sessionInfo.getEventBus(),
                sessionInfo.getScope(),
                AdSdk.UNITY,
                Collections.emptyList(),
                AdFormat.BANNER,
                sessionInfo.getMediatorExtraData().getSdk(),
                sessionInfo.getMediatorExtraData().getPlacementId(),
                new NoOpListener(),
                null
        )), false);
        // The helper must be read before bindAd, because loadAd hands it to the holder.
        initBannerHelper();
        bindAd(sessionInfo.getAdObject(), sessionInfo.getMediatorExtraData(), null, new ParamsDataEnricher());
    }

    public final void initBannerHelper() {
        bannerHelper = (UnityBannerHelper) AdSdkRegistry.getInstance().getAdapter(AdSdk.UNITY, AdFormat.BANNER);
    }

    @Override
    public void reload() {
        // The base reload is not called, so the controller's flag is not reloaded; only the helper
        // is read again.
        initBannerHelper();
    }

    // Hands the extracted banner WebView to the analyzer and binds the ad view.
    private void attachWebView(Object adView, WebView webView) {
        adAnalyzer.attachWebView(webView);
        // The md value here comes from getConfig, while onAdLoaded uses getAdConfig.
        ViewBinder.bind(adView, bannerHelper.getConfig()
                .getActualMd(adHolder.getSdk(), AdFormat.BANNER), new SwitchingCallback(this, 0));
    }

    public static void dispatchWebView(UnityBannerAdapter adapter, Object adView, WebView webView) {
        adapter.attachWebView(adView, webView);
    }

    @Override
    public void onAdLoaded(Object object) {
        super.onAdLoaded(object);
        ReflectionHelper.invoke(ReflectionId.UNITY_BANNER_WEBVIEW, WebView.class, object, bannerHelper.getAdConfig()
                .getActualMd(adHolder.getSdk(), AdFormat.BANNER), new AdEventCallback(this, object, 4));
    }

    @Override
    public void loadAd(Object object, AdData2 adData) {
        adHolder = new UnityBannerAdHolder(object, adData, bannerHelper);
    }

    public static void analyzeBlockSet(UnityBannerAdapter adapter, Set blockSet) {
        // The boolean result is thrown away.
        adapter.isAnalyzedBy(blockSet);
    }
}
