/*
 * Adapts a mediated interstitial ad to the SDK. The constructor builds the feature set and a
 * player helper for the session's ad unit, loads the network's interstitial config, then hands the
 * session's ad object to the base class's load handling. Later callbacks keep a weak reference to
 * the attached ad view with a reshow tracker, forward display and load events to the web view
 * extractor, and post the player view on the event bus when one is found. loadInterstitialAd must
 * run before preparePlayer, notifyAdEvent or notifyDisplayed, since all three read interstitialAd.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.CoroutineDispatchers;
import unnamed.CoroutineScope;

public class AppLovinInterstitialAdapter extends BaseAdController2 {
    public AppLovinInterstitialConfig interstitialAd;
    public final PlayerHelper playerHelper;
    public AdReshowTracker adViewTracker;
    public WeakReference<Object> adReference;

    public AppLovinInterstitialAdapter(MediationAdSession mediationAdSession) {
        super(mediationAdSession, createAdHolder(mediationAdSession), false);

        playerHelper = new PlayerHelper(mediationAdSession.getMediatorExtraData().getAdUnitId());
        // Runs before handleAdLoad so the config is already set if that load path reaches
        // notifyAdEvent through extractAdData.
        loadInterstitialAd();
        handleAdLoad(mediationAdSession.getAdObject(), mediationAdSession.getMediatorExtraData(), null);
    }

    /**
     * The JSON audio-track address supplies both the lookup key and, as a string, the name of this
     * player data spec.
     */
    public static AdDataSpec createAudioTrackHolder(MediationAdSession session) {
        return new AdDataSpecWrapper(new PlayerParams(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL, AdDataType.JSON, session.getScope(), AddressEnum.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK, CoroutineDispatchers.getDefault(), CoroutineDispatchers.getIo(), AddressEnum.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null));
    }

    public static FeatureSet createAdHolder(MediationAdSession mediationAdSession) {
        return new FeatureSet(new FeaturesParams(
                mediationAdSession.getEventBus(),
                mediationAdSession.getScope(),
                AdSdk.APPLOVIN,
                MaxMediationHelper.INSTANCE.getFullscreenActivities(),
                AdFormat.INTERSTITIAL,
                mediationAdSession.getMediatorExtraData().getAdUnitId(),
                mediationAdSession.getMediatorExtraData().getAdTag(),
                createAudioTrackHolder(mediationAdSession),
                null
        ));
    }

    @Override
    public void preparePlayer() {
        playerHelper.configure(interstitialAd.getPlayerSettings(), getSession().getMediatorExtraData());
    }

    @Override
    public JSONObject toJsonData(Object adObject) {
        // The adObject argument is not read; data comes from the holder set in initAdWrapper. A
        // value that is not a JSONObject would fail the cast.
        AdDataProvider adWrapper = adDataHolder.getAdWrapper();
        if (adWrapper == null) {
            return null;
        }
        Object adData = adWrapper.getData();
        return adData != null ? (JSONObject) adData : null;
    }

    @Override
    public void initAdWrapper(@Nullable Object o, AdData2 adData) {
        // Without a parser the previous holder stays in place. The parser must be a
        // JsonAdDataProvider for the cast below to succeed.
        AdDataProvider adParser = getSession().getAdParser();
        if (adParser == null) {
            return;
        }
        this.adDataHolder = new InterstitialJsonAdHolder(o, getCallback(), adData, AdFormatType.INTERSTITIAL_AD_JSON, (JsonAdDataProvider) adParser, getEventBus());
    }

    public final void loadInterstitialAd() {
        interstitialAd = (AppLovinInterstitialConfig) AdSdkRegistry.getInstance().getAdConfig(AdSdk.APPLOVIN, com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdViewAttached(Object view) {
        // Held weakly so this adapter does not keep the ad view alive.
        adReference = new WeakReference<>(view);
        createViewTracker(adReference);
        attachAdObject(view);
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        notifyDisplayed(activity);
    }

    /**
     * A null activity does nothing. The same "onAdDisplayed" event goes first to the activity,
     * then to the ad object if it is still reachable. The player view is searched for with the
     * package keys from the JSON player config and posted only when found.
     */
    public final void notifyDisplayed(Activity activity) {
        if (activity != null) {
            notifyAdEvent(activity, "onAdDisplayed");

            View playerView = ViewFinder.findActivityViewByPackage(activity, interstitialAd.getPlayerConfig(AdDataType.JSON).getPlayerViewPackageKeys().toArray(new String[0]));
            if (playerView != null) {
                getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, playerView);
            }
            if (adReference != null) {
                Object adObj = adReference.get();
                if (adObj != null) {
                    notifyAdEvent(adObj, "onAdDisplayed");
                }
            }
        }
    }

    public final void releaseAdViewTracker() {
        if (adViewTracker != null) {
            adViewTracker.cancelPendingTasks();
            adViewTracker = null;
        }
    }

    /**
     * Pending tracker work is cancelled and the reference dropped after base cleanup, so no reshow
     * check fires for a destroyed adapter.
     */
    @Override
    public void destroy() {
        super.destroy();
        releaseAdViewTracker();

        if (adReference != null) {
            adReference.clear();
            adReference = null;
        }
    }

    /**
     * The extraction gets the session scope, the JSON filter type from the web view config, the
     * current web view session and the controller's extraction parameters, or null when there is
     * no controller.
     */
    public final void notifyAdEvent(Object adObj, String event) {
        WebViewExtractor adExtractor = getWebViewExtractor();
        CoroutineScope adScope = getSession().getScope();
        AddressEnum address = AddressEnum.APPLOVIN_INTERSTITIAL_JSON_WEBVIEW;
        int jsonFilterType = interstitialAd.getWebViewConfig().getJsonMD();
        WebViewSession adapterHelper = webViewSession;
        WebAdController adSpecForm = adController;
        ExtractionParams extractParams = adSpecForm != null ? adSpecForm.getExtractParams() : null;

        adExtractor.extract(new WebViewExtractorParams(adScope, address, adObj, jsonFilterType, adapterHelper, AppLovinInterstitialAdapter.class, event, extractParams, null));
    }

    @Override
    public Object extractAdObject(Object object) {
        return null;
    }

    /**
     * Starts extraction with a load event that excludes data, and passes the ad through unchanged.
     */
    @Override
    public Object extractAdData(Object ad, String errorMessage) {
        notifyAdEvent(ad, "onAdLoadedExcludeData");
        return ad;
    }

    /**
     * Any failure, such as a holder not yet set or a wrapper that is not an AdInfoExtractor, is
     * logged and leaves adViewTracker as it was.
     */
    public final void createViewTracker(WeakReference<Object> adViewReference) {
        try {
            adViewTracker = new AdReshowTracker(getEventBus(), adViewReference, AdFormat.INTERSTITIAL, AddressEnum.APPLOVIN_INTERSTITIAL_OBJECT, (AdInfoExtractor) adDataHolder.getAdWrapper());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
