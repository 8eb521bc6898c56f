/*
 * Handles a Fyber interstitial VAST ad. Construction builds a feature set whose VAST player
 * adapter is keyed to a reflection id, loads the registry config and sets up the ad with a
 * FyberInterstitialHandler. The ad wrapper is an InterstitialVastAd that uses the session's
 * network config. When the ad activity is shown, the class finds the player view by configured
 * package keys and posts it as player data, then starts WebView extraction that reports to
 * "onAdDisplayed".
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.DispatcherProvider;

public class FyberInterstitialPlayer extends AdAdapterBase {
    public FyberAdManager config;

    public FyberInterstitialPlayer(MediationAdSession session) {
        super(session, new FeatureSet(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.FYBER, InneractiveActivities.instance.getActivityClassNames(), AdFormat.INTERSTITIAL, session.getMediatorExtraData().getSdk(), session.getMediatorExtraData().getPlacementId(), new DefaultPlayerAdapter(new PlayerParams(AdSdk.FYBER, AdFormat.INTERSTITIAL, AdDataType.VAST, session.getScope(), ReflectionId.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK, DispatcherProvider.getDispatcher(), DispatcherProvider.getHandler(), ReflectionId.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null)), null)), false);
        initConfig();
        setupAd(session.getAd(), session.getMediatorExtraData(), new FyberInterstitialHandler());
    }

    @Override
    public void onAdViewAttached(Object ad) {
        attachAdView(ad);
    }

    @Override
    public void initAdWrapper(Object ad, AdData2 adData) {
        // The network config from the session is cast to FyberConfig; it is separate from the
        // registry config held in this.config.
        this.adProvider = new InterstitialVastAd(ad, getPlayerParams(), adData, (FyberConfig) getSession().getNetworkConfig(), getEventBus());
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        // With a null activity, the base class still sees the call, but the view lookup and
        // extraction are skipped.
        if (activity == null) {
            return;
        }
        attachPlayerView(activity);
        trackDisplay(activity);
    }

    public final void attachPlayerView(Activity activity) {
        // The configured package keys become an array for the view search; when no view matches,
        // no event is posted.
        View findActivityViewByPackage = ViewFinder.findActivityViewByPackage(activity, this.config.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (findActivityViewByPackage != null) {
            getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, findActivityViewByPackage);
        }
    }

    public final void trackDisplay(Activity activity) {
        // Passes the tracker's last response when a tracker exists, otherwise null. The callback
        // argument is null, so nothing extra runs when the WebView is found.
        getExtractor().startExtraction(new WebViewExtractorParams(getSession().getScope(), ReflectionId.FYBER_INTERSTITIAL_VAST_WEBVIEW, activity, this.config.getMdConfig().getVastMD(), webViewSession, FyberInterstitialPlayer.class, "onAdDisplayed", responseTracker != null ? responseTracker.getResponse() : null, null));
    }

    public final void initConfig() {
        this.config = (FyberAdManager) AdSdkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }
}
