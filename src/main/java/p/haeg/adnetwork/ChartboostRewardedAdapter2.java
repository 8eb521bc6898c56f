/*
 * Sets up a rewarded ad controller for AdSdk.CHARTBOOST whose data arrives as JSON. The
 * constructor builds the feature set with an ExoPlayer mute handler, then runs initAd before
 * handleAdLoad, so rewardedAd is already set for any extraction that follows. Both on load and on
 * display, extraction starts on the ad object's JSON web view, with the function name passed
 * along; extractAdObject itself returns null and leaves the result to that extraction. When an
 * activity is shown, a SurfaceView found in it is posted as player data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import p.haeg.adnetwork.DeviceInfo;

/**
 * Monitors Chartboost rewarded ads whose data arrives as JSON.
 */
public class ChartboostRewardedAdapter2 extends BaseAdController2 {

    /**
     * Network config from Brand for this SDK and format; its JSON ref config supplies the metadata
     * that extraction uses.
     */
    public ChartboostRewardedConfig rewardedAd;

    public ChartboostRewardedAdapter2(MediationAdSession session) {
        super(session, createFeatures(session), false);
        initAd();
        this.handleAdLoad(session.getAdObject(), session.getMediatorExtraData(), null);
    }

    public static FeatureSet createFeatures(MediationAdSession session) {
        var params = new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.CHARTBOOST, ClickthroughUtils.INSTANCE.getActivities(), AdFormat.REWARDED, session.getMediatorExtraData().getSdk(), session.getMediatorExtraData().getPlacementId(), createMuteHandler(session), null);
        return new FeatureSet(params);
    }

    @Override
    public JSONObject toJsonData(Object jsonAdViewWrapper) {
        var videoBundle = adProvider.getAdWrapper();
        Object jsonData = videoBundle != null ? videoBundle.getData() : null;
        // Returns the wrapper's data as a JSONObject, or null when there is no wrapper or no data.
        return jsonData != null ? (JSONObject) jsonData : null;
    }

    public final void dispatchExtraction(Object adObject, String functionName) {
        // Passes the current response only when an ad wrapper exists, and hands impressionTracker
        // to the extractor.
        getExtractor().startExtraction(new WebViewExtractorParams(
                getFeatures().getScope(),
                ReflectionId.CHARTBOOST_REWARDED_JSON_WEBVIEW,
                adObject,
                rewardedAd.getJsonRefConfig().getJsonMD(),
                this.impressionTracker,
                ChartboostRewardedAdapter2.class,
                functionName,
                this.adWrapper != null ? this.adWrapper.getResponse() : null,
                null));
    }

    @Override
    public Object extractAdObject(Object ad) {
        dispatchExtraction(ad, "onAdDisplayedExcludeData");
        return null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        dispatchExtraction(ad, "onAdLoaded");
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        View player = ViewFinder.findActivityViewByClass(activity, new String[]{"android.view.SurfaceView"});
        // Nothing is posted when no SurfaceView is found.
        if (player != null) getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, player);
    }

    public final void initAd() {
        var brand = Brand.getInstance();
        // The cast expects the config for this SDK and format to be a ChartboostRewardedConfig.
        rewardedAd = (ChartboostRewardedConfig) brand.getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void initAdWrapper(Object adView, AdData2 mediatorExtraData) {

        // Errors while building the provider are logged and not rethrown; adProvider then keeps
        // its earlier value.
        try {
            this.adProvider = new ChartboostRewardedAdapter(adView, getViewHelper(), mediatorExtraData, AdFormatType.REWARDED_AD_JSON, (JsonAdViewWrapper) getFeatures().getAdViewWrapper(), getEventBus());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    @Override
    public Object extractAdData(Object adObject, String functionName) {
        // Reads the data of the feature set's wrapper; both arguments are ignored.
        AdViewWrapper2 wrapper = getFeatures().getAdViewWrapper();
        return wrapper != null ? wrapper.getData() : null;
    }

    public static PlayerDataHandler createMuteHandler(MediationAdSession session) {
        // The player params point at the rewarded media player reflection id, mark the data as
        // JSON and give the config to the ad.
        var playerParams = new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.JSON,
                session.getScope(),
                ReflectionId.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                DeviceInfo.getDefault(),
                DeviceInfo.getMain(),
                null,
                PlayerConfigOwner.AD,
                null);
        return new ExoPlayerMuteHandler(playerParams);
    }
}
