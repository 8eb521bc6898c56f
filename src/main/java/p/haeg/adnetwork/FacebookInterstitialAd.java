/*
 * Wraps a Facebook interstitial for the inspection base controller. The constructor builds a
 * feature set naming the Facebook ad activity and a JSON player-data spec, loads the Facebook
 * interstitial config, then hands the session's ad object to handleAdLoad. When an activity is
 * displayed, a WebView extraction starts on it using the config's JSON metadata. Ad data is read
 * back as the JSON held by the ad provider's view wrapper.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.os.Looper;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import p.haeg.adnetwork.DeviceInfo;

public class FacebookInterstitialAd extends BaseAdController2 {

    public InterstitialConfig3 adConfig;

    public FacebookInterstitialAd(MediationAdSession loadConfig) {
        // adConfig is assigned only after super() returns, so it is null during the superclass
        // constructor but set before handleAdLoad runs.
        super(loadConfig, createAdConfig(loadConfig), false);
        loadConfig();
        handleAdLoad(loadConfig.getAdObject(), loadConfig.getMediatorExtraData(), null);
    }

    private static FeatureSet createAdConfig(MediationAdSession loadConfig) {
        // The player spec requests JSON data, which toJsonData later casts to JSONObject.
        return new FeatureSet(
                new FeaturesParams(
                        loadConfig.getEventBus(),
                        loadConfig.getScope(),
                        AdSdk.FACEBOOK,
                        ListUtils.splitParams("com.facebook.ads.AudienceNetworkActivity"),
                        AdFormat.INTERSTITIAL,
                        loadConfig.getMediatorExtraData().getSdk(),
                        loadConfig.getMediatorExtraData().getPlacementId(),
                        new AdDataSpecWrapper(
                                new PlayerParams(
                                        AdSdk.FACEBOOK,
                                        AdFormat.INTERSTITIAL,
                                        AdDataType.JSON,
                                        loadConfig.getScope(),
                                        ReflectionKey.UNCACHEABLE,
                                        DeviceInfo.getPlayerExtractorDispatcher(),
                                        DeviceInfo.getCallbackDispatcher(),
                                        "ob_AudioTrack",
                                        PlayerConfigOwner.AD,
                                        null
                                )
                        ),
                        null
                )
        );
    }

    public final void loadConfig() {
        adConfig = (InterstitialConfig3) AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
    }

    @Override
    public void initAdWrapper(Object ad, AdData2 mediatorInfo) {
        adProvider = new InterstitialAdWrapper(
                ad,
                getAdTracker(),
                mediatorInfo,
                getEventDispatcher()
        );
    }

    @Override
    public void onAdViewAttached(Object adView) {
        // Marks the ad displayed, then posts ON_AD_PLAYER_DATA_READY with the main Looper as its
        // payload.
        notifyAdDisplayed(adView);
        getEventDispatcher().post(EventType.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        // Extraction needs an activity; on null the superclass still gets the notice, but no
        // WebView search starts.
        if (activity != null) {
            getRenderTracker().startExtraction(
                    new WebViewExtractorParams(
                            getAdSession().getScope(),
                            ReflectionKey.FACEBOOK_INTERSTITIAL_WEBVIEW,
                            activity,
                            adConfig.getWebViewConfig().getJsonMD(),
                            impressionTracker,
                            FacebookInterstitialAd.class,
                            "onAdDisplayed",
                            adWrapper != null ? adWrapper.getResponse() : null,
                            null
                    )
            );
        }
    }

    @Override
    public Object extractAdData(Object ad, String unitId) {
        // Returns the ad unchanged; no unit-specific extraction happens here.
        return ad;
    }

    @Override
    public JSONObject toJsonData(Object adDataContainer) {
        // Ignores its argument and reads the provider's wrapper data; a non-null value must be a
        // JSONObject or the cast throws.
        Object adData = adProvider.getAdViewWrapper().getData();
        return adData != null ? (JSONObject) adData : null;
    }

    @Override
    public Object extractAdObject(Object ad) {
        // Returns the mediator's extra object rather than the ad passed in.
        return getAdSession().getMediatorExtraData().getExtra();
    }
}
