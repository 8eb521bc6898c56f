/*
 * Sets up monitoring for an AdSdk.FYBER rewarded ad whose data arrives as VAST. The feature set is
 * built inline with player params for the VAST audio track, and the constructor loads the network
 * config before handleAdLoad runs with a VastContentEnricher. When the ad loads, reflection
 * searches it for a WebView using the VAST metadata and hands any match to impressionTracker. When
 * an activity is shown, a view matched by the configured player package keys is posted as player
 * data, and attaching the ad view reports it as displayed.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import p.haeg.adnetwork.DeviceInfo;

/**
 * Monitors Fyber rewarded ads whose data arrives as VAST.
 */
public class FyberRewardedAdapter extends AdAdapterBase {

    /**
     * Network config from Brand; its VAST player config and ref config drive the view and WebView
     * lookups.
     */
    public FyberRewardedConfig vastAd;

    public FyberRewardedAdapter(MediationAdSession session) {
        super(session, new FeatureSet(new FeaturesParams(
                session.getEventBus(),
                session.getScope(),
                AdSdk.FYBER,
                InneractiveActivities.instance.getActivityClassNames(),
                AdFormat.REWARDED,
                session.getMediatorExtraData().getSdk(),
                session.getMediatorExtraData().getPlacementId(),
                new AdDataSpecWrapper(new PlayerParams(
                        AdSdk.FYBER,
                        AdFormat.REWARDED,
                        AdDataType.VAST,
                        session.getScope(),
                        ReflectionId.FYBER_REWARDED_VAST_AUDIO_TRACK,
                        DeviceInfo.getDefault(),
                        DeviceInfo.getMain(),
                        ReflectionId.FYBER_REWARDED_VAST_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null)),
                null)), false);

        // Runs before handleAdLoad so vastAd is set before any load callback reads it.
        this.initVastAd();
        this.handleAdLoad(session.getAdObject(), session.getMediatorExtraData(), new VastContentEnricher());
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        // The package keys come from the VAST player config and are copied into an array for the
        // lookup; when nothing matches, nothing is posted.
        View player = ViewFinder.findActivityViewByPackage(activity, vastAd.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (player != null) getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, player);
    }

    @Override
    public void initAdWrapper(Object adObject, AdData2 mediatorExtraData) {
        // The cast expects the feature set to hold a VastAdViewWrapper.
        adProvider = new FyberRewardedAdSource(adObject, getViewHelper(), mediatorExtraData, (VastAdViewWrapper) getFeatures().getAdViewWrapper(), getEventBus());
    }

    public final void initVastAd() {
        var brand = Brand.getInstance();
        vastAd = (FyberRewardedConfig) brand.getAdNetworkConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // The search is driven by the ref config's VAST metadata, and any WebView found goes to
        // impressionTracker through a method reference.
        ReflectionHelper.findInstance(
                ReflectionId.FYBER_REWARDED_VAST_WEBVIEW,
                WebView.class,
                ad,
                vastAd.getVastRefConfig().getVastMD(),
                impressionTracker::onWebViewFound);
    }

    @Override
    public void onAdViewAttached(Object adObject) {
        notifyAdDisplayed(adObject);
    }
}
