/*
 * Controls a rewarded VAST ad under a mediation SDK. Static helpers build the FeatureSet and
 * choose a content loader before the parent constructor runs. The constructor then loads the
 * rewarded config and starts handleAdLoad, whose createAdWrapper installs an AccountState as
 * adLifecycle. Loading keeps a weak reference to the ad, which onAdViewAttached uses to start an
 * AdReshowTracker. Attaching an activity searches for the player view and starts WebView
 * extraction with the shared impressionTracker.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.l51;

public class RewardedAdController2 extends AdAdapterBase {

    public ToggleLambda rewardedSettings;
    public AdReshowTracker rewardedObjectTracker;
    public WeakReference<Object> adObjectRef;
    public final VastConfigHolder vastConfigHolder;


    public RewardedAdController2(MediationAdSession sessionParams) {
        // createAdConfig is static because it must run before super(), when no instance state
        // exists yet.
        super(sessionParams, createAdConfig(sessionParams), false);
        vastConfigHolder = new VastConfigHolder(sessionParams.getAdInfo().getMediationSdk());
        // Must run before handleAdLoad, because onAdReleased and showPlayerView read
        // rewardedSettings.
        initRewardedConfig();
        handleAdLoad(sessionParams.getAd(),
                sessionParams.getAdInfo(),
                null);
    }


    public static FeatureSet createAdConfig(MediationAdSession sessionParams) {
        FeaturesParams adOptions = new FeaturesParams(sessionParams.getSettings(), sessionParams.getScope(), AdSdk.APPLOVIN, MaxMediationHelper.INSTANCE.getFullscreenActivities(), AdFormat.REWARDED, sessionParams.getAdInfo().getMediationSdk(), sessionParams.getAdInfo().getAdUnitId(), createContentLoader(sessionParams), null);
        return new FeatureSet(adOptions);
    }

    public static AdContentLoaderBase createContentLoader(MediationAdSession sessionParams) {
        // The loader depends on whether the running SDK version is supported. A supported version
        // gets an AdDataSpecWrapper on the audio-track reflection id; any other gets a
        // MediaPlayerVideoAdapter on the media-player id.
        if (MaxMediationHelper.INSTANCE.isVersionSupported(AppLovinSdkVersion.baseInfo.getVersion())) {
            return new AdDataSpecWrapper(createVastAdRequest(sessionParams, ReflectionId.APPLOVIN_REWARDED_VAST_AUDIO_TRACK));
        }
        return new MediaPlayerVideoAdapter(createVastAdRequest(sessionParams, ReflectionId.APPLOVIN_REWARDED_VAST_MEDIA_PLAYER));
    }

    public static PlayerParams createVastAdRequest(MediationAdSession sessionParams, ReflectionId mediaId) {
        // The reflection id also serves as its own string key through toString.
        return new PlayerParams(AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.VAST,
                sessionParams.getScope(),
                mediaId,
                l51.a(),
                l51.c(),
                mediaId.toString(),
                PlayerConfigOwner.AD,
                null);
    }

    @Override
    public void onAdReleased() {
        // Replaces the parent's handling: it refreshes vastConfigHolder from the current VAST
        // settings and ad info.
        vastConfigHolder.update(rewardedSettings.getVastSettings(), getNetworkParams().getAdInfo());
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        showPlayerView(activity);
    }


    public final void showPlayerView(Activity activity) {
        // A null activity does nothing, not even extraction.
        if (activity == null) return;

        // Searches for the player view using the package keys of the VAST player config.
        // ON_AD_PLAYER_DATA_READY is dispatched only when a view is found.
        View mainView = ViewFinder.findActivityViewByPackage(activity, rewardedSettings.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (mainView != null) {
            getEventDispatcher().dispatch(EventType.ON_AD_PLAYER_DATA_READY, mainView);
        }


        // Extraction starts whether or not a player view was found. It passes impressionTracker
        // and the processor's AdDataParams when the processor exists, otherwise null.
        getWebViewExtractor().startExtraction(
                new WebViewExtractorParams(
                        getNetworkParams().getScope(),
                        ReflectionId.APPLOVIN_REWARDED_VAST_WEBVIEW,
                        activity,
                        rewardedSettings.getMdConfig().getVastMD(),
                        impressionTracker,
                        RewardedAdController2.class,

                        "onAdDisplayed",
                        dataProcessor != null ? dataProcessor.getAdDataParams() : null, null)
        );
    }

    @Override
    public void onAdLoaded(Object mediationAd) {
        super.onAdLoaded(mediationAd);
        // Kept as a weak reference for onAdViewAttached, which builds the reshow tracker from it.
        adObjectRef = new WeakReference<>(mediationAd);
    }

    @Override
    public void onAdViewAttached(Object adObject) {
        // The parent's onAdViewAttached is not called. The tracker is built before handleDisplay
        // runs, and it gets a null reference if onAdLoaded has not run yet.
        initRewardedObjectTracker(adObjectRef);
        handleDisplay(adObject);
    }

    public final void initRewardedConfig() {
        rewardedSettings = (ToggleLambda) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    public final void initRewardedObjectTracker(WeakReference<Object> adObjectReference) {
        // If creation fails, the error is logged and rewardedObjectTracker keeps its earlier
        // value.
        try {
            rewardedObjectTracker = new AdReshowTracker(
                    getEventDispatcher(),
                    adObjectReference,
                    AdFormat.REWARDED,
                    ReflectionId.APPLOVIN_REWARDED_OBJECT,
                    (AdObjectWrapper) adLifecycle.getAdData());

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final void releaseRewardedObject() {
        // The field is cleared after release, so a second call does nothing.
        if (rewardedObjectTracker != null) {
            rewardedObjectTracker.release();
            rewardedObjectTracker = null;
        }
    }


    @Override
    public void createAdWrapper(Object successCallback, AdData2 adData) {
        List<String> successIds = getActivityClassNames();
        AdFormatType loadType = AdFormatType.REWARDED_AD_VAST;
        // The session's view wrapper is cast to VastSource, so it must be one at this point.
        VastSource adNetworkView = (VastSource) getNetworkParams().getAdViewWrapper();
        EventBus eventDispatcher = getEventDispatcher();
        adLifecycle = new AccountState(successCallback, successIds, adData, loadType, adNetworkView, eventDispatcher);
    }

    @Override
    public void destroy() {
        // The parent is destroyed first, then the reshow tracker is released and the weak ad
        // reference is cleared.
        super.destroy();
        releaseRewardedObject();

        if (adObjectRef != null) {
            adObjectRef.clear();
            adObjectRef = null;
        }
    }

}
