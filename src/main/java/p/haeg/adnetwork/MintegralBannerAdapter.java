/*
 * Handles a Mintegral banner in a mediation session. The constructor reads the banner config and
 * starts banner load handling. Once the ad loads, the loaded object is searched by reflection for
 * its WebView, and each one found is passed to the web view session.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class MintegralBannerAdapter extends BaseAdNetworkAdapter {
    public MintegralBannerConfig bannerConfig;

    public MintegralBannerAdapter(MediationAdSession mediationAdSession) {
        // The config is loaded before handleBannerLoad, and onAdLoaded dereferences bannerConfig,
        // so it must be non-null by the time a load completes.
        super(mediationAdSession, buildAdBase(mediationAdSession), false);
        loadBannerConfig();
        handleBannerLoad(mediationAdSession.getAd(), mediationAdSession.getAdData(), null, new MintegralBannerHandler());
    }

    public static FeatureSet buildAdBase(MediationAdSession mediationAdSession) {
        return new FeatureSet(new FeaturesParams(mediationAdSession.getAdBase(), mediationAdSession.getCoroutineScope(), AdSdk.MINTEGRAL, Collections.emptyList(), AdFormat.BANNER, mediationAdSession.getAdData().getAdUnitId(), mediationAdSession.getAdData().getPlacementId(), new NoOpListener(), null));
    }

    @Override
    public void reloadBannerConfig() {
        loadBannerConfig();
    }

    @Override
    public void onAdLoaded(Object obj) {
        super.onAdLoaded(obj);
        ReflectionId reflectionId = ReflectionId.MINTEGRAL_BANNER_WEBVIEW;
        // The value passed to the search is taken from the config for this adapter's ad unit.
        Integer actualMd = this.bannerConfig.getMdConfig().getActualMd(this.adapter.getAdUnitId(), AdFormat.BANNER);
        ReflectionHelper.findWithCallback(reflectionId, WebView.class, obj, actualMd, this.webViewSession::onWebViewFound);
    }

    @Override
    public void initBannerInstance(Object obj, AdData adData) {
        // The banner ad keeps the config current at this point; reloadBannerConfig later only
        // replaces the field.
        this.adapter = new MintegralBannerAd(obj, adData, this.bannerConfig);
    }

    public final void loadBannerConfig() {
        this.bannerConfig = (MintegralBannerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.BANNER);
    }
}
