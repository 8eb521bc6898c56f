/*
 * Wires a Facebook rewarded video ad into the base controller. The constructor builds a feature
 * set with a JSON player adapter, loads the registry config and then sets up the ad from the
 * mediation session. Ad data is extracted only while one of the known activity classes is
 * displayable: a RewardedVideoAd is returned as is, and anything else is searched by reflection.
 * JSON data is read back from the wrapper that initAdWrapper creates, and attaching the ad view
 * posts a player-data-ready event.
 */
package p.haeg.adnetwork;

import android.os.Looper;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DispatcherProvider;

public class FacebookRewardedPlayer extends BaseAdController2 {

    /**
     * Holds the Facebook activity and ad class names. The list goes into the feature set and
     * serves as the displayability check in extractAdData.
     */
    public static final List<String> knownClassNames = new ArrayList<>();

    static {
        knownClassNames.add("com.facebook.ads.AudienceNetworkActivity");
        knownClassNames.add("com.facebook.ads.RewardedVideoAd");
    }

    public FacebookRewardedConfig config;

    public FacebookRewardedPlayer(MediationAdSession session) {
        super(session, new FeatureSet(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.FACEBOOK, knownClassNames, AdFormat.REWARDED, session.getMediatorExtraData().getSdk(), session.getMediatorExtraData().getPlacementId(), new DefaultPlayerAdapter(new PlayerParams(AdSdk.FACEBOOK, AdFormat.REWARDED, AdDataType.JSON, session.getScope(), ReflectionId.UNCACHEABLE, DispatcherProvider.getDispatcher(), DispatcherProvider.getHandler(), "yb_AudioTrack", PlayerConfigOwner.AD, null)), null)), false);
        // The config is loaded before setupAd runs, so the field is already set when setup begins.
        initConfig();
        setupAd(session.getAd(), session.getMediatorExtraData(), null);
    }

    @Override
    public Object extractAdData(Object baseAd, String measuredUnitId) {
        if (!isActivityDisplayable(knownClassNames)) {
            return null;
        }
        if (baseAd instanceof RewardedVideoAd) {
            return baseAd;
        }
        // Falls back to a reflective search of the wrapper object for a RewardedVideoAd. The
        // search uses the value the config gives for this mediation source and the rewarded
        // format.
        return ReflectionHelper.findObject(ReflectionId.FACEBOOK_REWARDED_VIDEO_OBJECT, RewardedVideoAd.class, baseAd, this.config.getMdConfig().getActualMd(adProvider.getMediationSource(), AdFormat.REWARDED));
    }

    @Override
    public JSONObject toJsonData(Object obj) {
        Object data;
        PlayerDataHolder playerData = adProvider.getPlayerData();
        // Yields null when there is no player data holder or its data is null. Any other value is
        // cast, so data that is not a JSONObject throws ClassCastException.
        return (playerData == null || (data = playerData.getData()) == null) ? null : (JSONObject) data;
    }

    public final void initConfig() {
        this.config = (FacebookRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.REWARDED);
    }

    @Override
    public Object extractAdObject(Object obj) {
        return null;
    }

    @Override
    public void initAdWrapper(Object obj, AdData2 adData2) {
        this.adProvider = new RewardedAdWrapper(obj, getPlayerParams(), adData2, getEventBus());
    }

    @Override
    public void onAdViewAttached(Object obj) {
        super.onAdViewAttached(obj);
        // The main looper itself is the event payload.
        getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
    }
}
