/*
 * GAM interstitial adapter on top of BaseAdNetworkAdapter. Its feature set watches the Google
 * AdActivity and carries player parameters for an MRAID audio-track target. After load it uses
 * reflection on the ad object to reach a WebView, waits for the mediation delay from the
 * GamAdManager config, and hands the WebView to the session's web view extraction. After the
 * activity is shown it uses reflection to reach a SurfaceTextureListener and registers it on the
 * event bus for ON_AD_PLAYER_DATA_READY. refreshSdkRef must run before onAdLoaded and
 * createAdHandler, which read gamAdManager.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.TextureView;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.DispatcherProvider;
import unnamed.SwitchingCallback;

public class GamInterstitialAdapter extends BaseAdNetworkAdapter {

    public GamAdManager gamAdManager;

    public GamInterstitialAdapter(MediationAdSession adSession) {
        // The feature set comes from a static helper because instance methods cannot be called in
        // the arguments to super.
        super(adSession, new FeatureSet(buildFeatures(adSession)), false);
        // Runs before initialize so gamAdManager is set for anything initialize triggers.
        refreshSdkRef();
        initialize(adSession.getAdObject(), adSession.getMediatorExtraData(), null, null
        );
    }

    private static FeaturesParams buildFeatures(MediationAdSession adSession) {
        return new FeaturesParams(
                adSession.getEventBus(),
                adSession.getScope(),
                AdSdk.GAM,
                JsonUtils2.splitParams("com.google.android.gms.ads.AdActivity"),
                AdFormat.INTERSTITIAL,
                adSession.getMediatorExtraData().getSdk(),
                adSession.getMediatorExtraData().getPlacementId(),
                new AdDataSpecWrapper(
                        new PlayerParams(
                                AdSdk.GAM,
                                AdFormat.INTERSTITIAL,
                                AdDataType.MRAID,
                                adSession.getScope(),
                                ReflectionTarget.GAM_INTERSTITIAL_AUDIO_TRACK,
                                DispatcherProvider.getIoDispatcher(),
                                DispatcherProvider.getCallbackDispatcher(),
                                ReflectionTarget.GAM_INTERSTITIAL_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD,
                                null
                        )
                ),
                null
        );
    }

    @Override
    public void createAdHandler(Object adObject, AdData2 loadEntity) {
        // The handler receives the manager reference current at creation time.
        adHandler = new GamInterstitial(
                adObject,
                getAdViewWrapper(),
                loadEntity,
                gamAdManager,
                getEventBus()
        );
    }

    /**
     * Null listeners are skipped, so a failed reflection lookup registers nothing.
     */
    private void registerPlayerListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        if (surfaceTextureListener != null) {
            getEventBus().register(AdEventType.ON_AD_PLAYER_DATA_READY, surfaceTextureListener);
        }
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        startExoPlayer(activity);
    }

    public final void startExoPlayer(Activity activity) {
        // Without an activity there is nothing to search for the player listener.
        if ((activity == null)) return;
        // Whatever listener the reflection lookup produces goes to registerPlayerListener; the
        // callback returns null.
        ReflectionHelper.invoke(
                ReflectionTarget.GAM_INTERSTITIAL_EXO_PLAYER,
                TextureView.SurfaceTextureListener.class,
                activity,
                3,
                (SwitchingCallback<? extends TextureView.SurfaceTextureListener>) listener -> {
                    registerPlayerListener(listener);
                    return null;
                }
        );
    }

    @Override
    public void onReload() {
        refreshSdkRef();
        // Assumes createAdHandler has already run, since adHandler is used without a null check.
        adHandler.onReload();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // The delay comes from the manager's ad config, and the found WebView is passed to
        // session::startWebViewExtraction.
        ReflectionHelper.invoke(
                ReflectionTarget.GAM_INTERSTITIAL_WEBVIEW,
                WebView.class,
                adObject,
                gamAdManager.getAdConfig().getMediationDelay(),
                session::startWebViewExtraction
        );
    }

    public final void refreshSdkRef() {
        this.gamAdManager = (GamAdManager) AdSdkRegistry.getInstance().getSdkProvider(AdSdk.GAM, AdFormat.INTERSTITIAL);
    }

    /**
     * Static entry that lets other code register a listener through the private method.
     */
    public static void attachPlayerListener(GamInterstitialAdapter adapter, TextureView.SurfaceTextureListener surfaceTextureListener) {
        adapter.registerPlayerListener(surfaceTextureListener);

    }
}
