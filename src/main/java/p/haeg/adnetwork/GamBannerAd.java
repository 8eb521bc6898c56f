/*
 * Sets up verification for a banner ad. The constructor passes a banner FeatureSet to the parent,
 * reads the banner config from AdSdkRegistry and starts loading through handleAdLoad.
 * createAdWrapper wraps the ad in a GamBannerWrapper that becomes dataProcessor. onAdLoaded then
 * finds the banner's WebView by reflection and gives it to adLifecycle.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class GamBannerAd extends BaseAdNetworkAdapter {

    public AdSdkWrapper bannerSettings;

    public GamBannerAd(MediationAdSession mediationAdSession) {
        super(mediationAdSession, new FeatureSet(
                new FeaturesParams(
                        mediationAdSession.getSettings(),
                        mediationAdSession.getScope(),
                        AdSdk.GAM,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        mediationAdSession.getAdInfo().getMediationSdk(),
                        mediationAdSession.getAdInfo().getAdUnitId(),
                        new BannerContentLoader(),
                        null)
        ), false);
        // Must run before handleAdLoad, because createAdWrapper passes bannerSettings to the
        // wrapper.
        initBannerSettings();
        handleAdLoad(mediationAdSession.getAd(),
                mediationAdSession.getAdInfo(),
                null,
                new BannerDataEnricher());
    }

    @Override
    public void createAdWrapper(Object context, AdData2 data) {
        // If building the wrapper fails, the error is logged and dataProcessor keeps its previous
        // value.
        try {
            dataProcessor =
                    new GamBannerWrapper(
                            context,
                            data,
                            bannerSettings,
                            (AdObjectWrapper) getAdNetworkParams().getAdViewWrapper(),
                            getAdNetworkParams().getExtraParams()
                    );
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }

    /**
     * Only re-reads the banner config; the parent's reloadConfig is not called.
     */
    @Override
    public void reloadConfig() {
        initBannerSettings();
    }

    public final void initBannerSettings() {
        bannerSettings = (AdSdkWrapper) AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // Looks up GAM_BANNER_WEBVIEW on the ad as a WebView, using the config value chosen for
        // the processor's network. The callback receives the view that was found.
        ReflectionHelper.invokeOnView(
                ReflectionId.GAM_BANNER_WEBVIEW,
                WebView.class,
                adObject,
                bannerSettings.getMdConfig().getActualMd(dataProcessor.getAdNetwork(), AdFormat.BANNER),
                (object) -> {
                    attachWebView(adObject, (WebView) object);
                    return null;
                });
    }

    private void attachWebView(Object adObject, WebView webview) {
        adLifecycle.setWebView(webview);
    }

}
