/*
 * Adapter for Chartboost banners. It builds the FeatureSet, keeps the ad object through a weak
 * reference, and reads Chartboost banner settings from the registry before initAd. When the ad is
 * shown, it starts a WebView extraction from the banner view. resetState clears the weak
 * reference, so later shows fall back to null unless the callback passes an instance.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class ChartboostBannerAd2 extends BaseAdNetworkAdapter {

  public ChartboostBannerSettings bannerManager;
  /**
   * Weak so this adapter does not keep the ad object alive. After clear() or garbage collection,
   * get() returns null.
   */
  public final WeakReference<Object> adRef;

  public ChartboostBannerAd2(MediationAdSession mediationAdSession) {
    super(mediationAdSession,
        buildAdConfig(mediationAdSession),
        false,
        false);

    // Set before initAd, so the fallback in onAdShown is available from the start.
    adRef = new WeakReference<>(mediationAdSession.getAdObject());
    initBannerManager();
    initAd(mediationAdSession.getAdObject(), mediationAdSession.getMediatorExtraData(), null, new ParamsDataEnricher());
  }

  public static FeatureSet buildAdConfig(MediationAdSession mediationAdSession) {
    return new FeatureSet(
        new FeaturesParams(
            mediationAdSession.getEventBus(),
            mediationAdSession.getScope(),
            AdSdk.CHARTBOOST,
            Collections.emptyList(),
            AdFormat.BANNER,
            mediationAdSession.getMediatorExtraData().getSdk(),
            mediationAdSession.getMediatorExtraData().getAdUnitId(),
            new NoOpListener(),
            null
        )
    );
  }

  public final void notifyBannerDisplayed(Object bannerView) {
    // The extraction is tagged with this class and "onAdDisplayed". It carries the held response
    // if there is one, otherwise null. It needs bannerManager and adNetworkHandler to be non-null.
    getWebViewExtractor().startExtraction(new WebViewExtractorParams(
        getAdParams().getScope(),
        ReflectionId.CHARTBOOST_BANNER_WEBVIEW,
        bannerView,
        bannerManager.getMdConfig().getActualMd(adNetworkHandler.getAdSdkType(), AdFormat.BANNER),
        webViewCollector,
        ChartboostBannerAd2.class,
        "onAdDisplayed",
        responseHolder != null ? responseHolder.getResponse() : null,
        null
    ));
  }

  @Override
  public void onAdLoaded(Object adInstance) {
    // Adds nothing beyond the base behaviour.
    super.onAdLoaded(adInstance);
  }

  public final void initBannerManager() {
    bannerManager = (ChartboostBannerSettings) AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.BANNER);
  }

  @Override
  public void onConfigUpdated() {
    // Only later handlers see the new settings. An existing handler keeps the object it was given.
    initBannerManager();
  }

  @Override
  public void createAdHandler(Object adInstance, AdData2 adConfig) {
    adNetworkHandler = new ChartboostBannerAd(adInstance, adConfig, bannerManager);
  }

  @Override
  public void onAdShown(Object adInstance) {
    super.onAdShown(adInstance);
    // When the callback passes no instance, the weakly held ad object is used instead. That can be
    // null after resetState or garbage collection.
    notifyBannerDisplayed(adInstance == null ? adRef.get() : adInstance);
  }

  @Override
  public void resetState() {
    super.resetState();
    if (adRef != null) {
      adRef.clear();
    }
  }


}
