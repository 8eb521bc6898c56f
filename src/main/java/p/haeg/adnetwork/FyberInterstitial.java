/*
 * Fyber interstitial adapter on top of BaseAdNetworkAdapter. The constructor builds its feature
 * set from the session with the Inneractive activity class names and a no-op listener, looks up
 * the FyberAdManager from AdSdkRegistry, then initializes with the session's ad object. When the
 * ad loads and when its activity is shown, sendEvent starts a web view extraction tagged with the
 * event name, reading metadata from the manager's config. onReload refreshes the manager
 * reference, and createAdHandler wraps the load in an InterstitialVastAd built from the session's
 * FyberConfig.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FyberInterstitial extends BaseAdNetworkAdapter {

    public FyberAdManager adSdkManager;

    public FyberInterstitial(MediationAdSession adSession) {
        super(adSession, new FeatureSet(new FeaturesParams(
                adSession.getEventBus(),
                adSession.getScope(),
                AdSdk.FYBER,
                InneractiveActivities.instance.getActivityClassNames(),
                AdFormat.INTERSTITIAL,
                adSession.getMediatorExtraData().getSdk(),
                adSession.getMediatorExtraData().getPlacementId(),
                new NoOpListener(),
                null
        )), false);
        // adSdkManager is set before initialize, and sendEvent dereferences it.
        refreshSdkRef();
        initialize(adSession.getAdObject(), adSession.getMediatorExtraData(), null, null);
    }

    /**
     * The metadata comes from the manager's config for the current framework version. The
     * controller's response is included only when a controller exists, otherwise null.
     */
    public final void sendEvent(Object adObject, String eventTag) {
        getWebViewExtractor().startExtraction(new WebViewExtractorParams(
                getAdSession().getScope(),
                ReflectionTarget.FYBER_INTERSTITIAL_WEBVIEW,
                adObject,
                adSdkManager.getSdkConfig().getActualMd(
                    ServiceLocator.getFrameworkVersion(), AdFormat.INTERSTITIAL
                ),
                session,
                FyberInterstitial.class,
                eventTag,
                controller != null ? controller.getResponse() : null,
                null
        ));
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        // A null activity skips extraction, though the base class still sees the call.
        if (activity != null) {
            sendEvent(activity, "onAdDisplayed");
        }
    }

    @Override
    public void onReload() {
        refreshSdkRef();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        FyberConfig config = (FyberConfig) getAdSession().getRawAd();
        // Extraction only starts when the session's raw ad is a FyberConfig that holds a payload;
        // the payload, not the loaded object, is the extraction target.
        if (config != null && config.getAdPayload() != null) {
            sendEvent(config.getAdPayload(), "onAdLoaded");
        }
    }


    public final void refreshSdkRef() {
        this.adSdkManager = (FyberAdManager) AdSdkRegistry.getInstance().getSdkProvider(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createAdHandler(Object adObject, AdData2 loadEntity) {
        adHandler = new InterstitialVastAd(adObject, getAdViewWrapper(), loadEntity, (FyberConfig) getAdSession().getRawAd(), getEventBus());
    }
}
