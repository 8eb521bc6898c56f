/*
 * Connects an AppLovin banner from a mediation session to the shared adapter base. It builds a
 * FeatureSet, reads the AppLovin banner settings from AdSdkRegistry, and starts the ad. When the
 * ad loads, it pulls the banner's WebView out by reflection and gives it to webViewCollector.
 * createAdHandler hands the current bannerManager to AppLovinBannerHandler, so the settings are
 * read before initAd.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AppLovinBannerAd extends BaseAdNetworkAdapter {

  public AppLovinBannerSettings bannerManager;

  public AppLovinBannerAd(MediationAdSession mediationAdSession) {
    super(mediationAdSession,
        buildAdConfig(mediationAdSession),
        mediationAdSession.isDirectDisplay());

    // Loaded ahead of initAd, so bannerManager is not null if initAd builds the handler.
    initBannerManager();
    initAd(mediationAdSession.getAdObject(), mediationAdSession.getMediatorExtraData(), null, new ParamsDataEnricher());
  }

  public static FeatureSet buildAdConfig(MediationAdSession mediationAdSession) {
    return new FeatureSet(
        new FeaturesParams(
            mediationAdSession.getEventBus(),
            mediationAdSession.getScope(),
            AdSdk.APPLOVIN,
            Collections.emptyList(),
            AdFormat.BANNER,
            mediationAdSession.getMediatorExtraData().getSdk(),
            mediationAdSession.getMediatorExtraData().getAdUnitId(),
            new NoOpListener(),
            null
        )
    );
  }

  @Override
  public void onConfigUpdated() {
    initBannerManager();
  }

  @Override
  public void onAdLoaded(Object adInstance) {
    super.onAdLoaded(adInstance);
    // Uses the md value configured for the handler's SDK type and the banner format. Both
    // bannerManager and adNetworkHandler must be set by now.
    ReflectionHelper.extract(
        ReflectionId.APPLOVIN_BANNER_WEBVIEW,
        WebView.class,
        adInstance,
        bannerManager.getMdConfig().getActualMd(adNetworkHandler.getAdSdkType(), AdFormat.BANNER),
        webViewCollector::attachWebView);
  }

  public final void initBannerManager() {
    bannerManager = (AppLovinBannerSettings) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.BANNER);
  }

  @Override
  public void createAdHandler(Object adInstance, AdData2 adConfig) {
    adNetworkHandler = new AppLovinBannerHandler(adInstance, adConfig, bannerManager);
  }

}
