/*
 * Handles a Mintegral rewarded ad whose player data is JSON read from a WebView. When load is
 * reported with an Activity, the class starts WebView extraction, and the base load handling runs
 * only after onPlayerWebViewFound receives the WebView. Any other object goes straight to the base
 * handling. Showing the activity posts it as player data and starts extraction with no callback.
 * The ad object comes from the mediator extra data, and the wrapper is a MintegralPlayer built
 * with the registry config.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import unnamed.Callback;
import unnamed.DispatcherProvider;
import unnamed.Unit;

public class MintegralRewardedPlayer extends BaseAdController2 {

    public MintegralRewardedConfig config;

    // Called with the player WebView once it is found; continues the regular load handling
    public final Unit onPlayerWebViewFound(WebView webView) {
        super.onAdLoaded(webView);
        // Returns Unit so the method fits the Callback type that showWithCallback takes.
        return Unit.INSTANCE;
    }

    public MintegralRewardedPlayer(MediationAdSession session) {
        // The feature set comes from static helpers because instance code cannot run before the
        // super call.
        super(session, createPlayerParams(session), false);
        initConfig();
        setupAd(session.getAd(), session.getMediatorExtraData(), null);
    }

    @Override
    public JSONObject toJsonData(Object obj) {
        // Expects the wrapper to have a player data holder; only a null data value returns null.
        Object data = adProvider.getPlayerData().getData();
        if (data != null) {
            return (JSONObject) data;
        }
        return null;
    }

    @Override
    public void onAdViewAttached(Object view) {
        attachAdView(view);
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (ad instanceof Activity) {
            // Load handling for an Activity is deferred until the extractor finds the player
            // WebView.
            showWithCallback((Activity) ad, this::onPlayerWebViewFound);
        } else {
            super.onAdLoaded(ad);
        }
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        if (activity == null) {
            return;
        }
        getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity);
        showWithCallback(activity, null);
    }

    @Override
    public Object extractAdData(Object baseAd, String measuredUnitId) {
        // Returns the base ad unchanged, with no displayability check.
        return baseAd;
    }

    @Override
    public Object extractAdObject(Object baseAd) {
        // Ignores its argument and takes the ad object from the mediator extra data.
        return getSession().getMediatorExtraData().getAdObject();
    }

    public final void initConfig() {
        this.config = (MintegralRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED);
    }

    public final void showWithCallback(Activity activity, Callback<WebView, Unit> callback) {
        getExtractor().startExtraction(new WebViewExtractorParams(getSession().getScope(), ReflectionId.MINTEGRAL_REWARDED_JSON_WEBVIEW, activity, this.config.getMdConfig().getJsonMD(), webViewSession, MintegralRewardedPlayer.class, "onAdDisplayed", responseTracker != null ? responseTracker.getResponse() : null, callback));
    }

    public static AdCallbackHandler createPlayerConfig(MediationAdSession session) {
        // The reflection id serves both as the id and, as a string, as the key argument.
        return new VideoPlayerAdapter(new PlayerParams(AdSdk.MINTEGRAL, AdFormat.REWARDED, AdDataType.JSON, session.getScope(), ReflectionId.MINTEGRAL_REWARDED_PLAYER, DispatcherProvider.getDispatcher(), DispatcherProvider.getHandler(), ReflectionId.MINTEGRAL_REWARDED_PLAYER.toString(), PlayerConfigOwner.AD, null));
    }

    public static FeatureSet createPlayerParams(MediationAdSession session) {
        return new FeatureSet(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.MINTEGRAL, MbridgeActivityList.INSTANCE.getActivities(), AdFormat.REWARDED, session.getMediatorExtraData().getSdk(), session.getMediatorExtraData().getPlacementId(), createPlayerConfig(session), null));
    }

    @Override
    public void initAdWrapper(Object obj, AdData2 adData2) {
        this.adProvider = new MintegralPlayer(obj, getPlayerParams(), adData2, this.config, getEventBus());
    }
}
