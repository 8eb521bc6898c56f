/*
 * Adapts a rewarded ad for the AppLovin SDK to BaseAdAdapter. The constructor builds a FeatureSet
 * whose player depends on the version MaxMediationHelper reports, loads the rewarded config and
 * initializes with the shared AdEventHandler. onAdLoaded keeps a weak reference to the loaded ad,
 * and onAdDisplayed keeps one to the displayed ad and starts an AdReshowTracker on the loaded one.
 * onShowActivity extracts WebViews from the activity and the displayed ad and posts any player
 * view it finds. onDestroy cancels the tracker and clears both references.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import unnamed.l51;
import unnamed.uk5;

public class RewardedAdAdapter4 extends BaseAdAdapter {

    public final AppLovinRewardedHelper bridge;
    /**
     * Created with the field so that setupAdHolder can attach each new holder's listener to it.
     */
    public final AdEventHandler eventHandler = new AdEventHandler(true, l51.a());
    public AdReshowTracker objectWrapper;
    public WeakReference<Object> loadedAdRef, adRef;
    /**
     * Rewarded AppLovin config from AdSdkRegistry; reloaded by onConfigChanged and read for player
     * keys, getMdSettings and network config.
     */
    public ToggleLambda config;

    public RewardedAdAdapter4(AdapterData data) {
        super(data, buildRequest(data), false);
        bridge = new AppLovinRewardedHelper(data.getAdData().getSdk());
        loadConfig();
        initialize(data.getAd(), data.getAdData(), null, eventHandler);
    }

    /**
     * Static because its result is passed to super before any instance state exists.
     */
    public static FeatureSet buildRequest(AdapterData data) {
        return new FeatureSet(
                new FeaturesParams(
                        data.getContext(),
                        data.getScope(),
                        AdSdk.APPLOVIN,
                        MaxMediationHelper.instance.getSdkVersion(),
                        AdFormat.REWARDED,
                        data.getAdData().getSdk(),
                        data.getAdData().getAdUnitId(),
                        createPlayer(data),
                        null
                )
        );
    }

    public static AdCallbackHandler createPlayer(AdapterData data) {
        // Picks AdDataSpecWrapper with the audio-track reflection id when the SDK version is at
        // least AUDIO_TRACK_MIN_VERSION, otherwise MediaPlayerVideoAdapter with the media-player
        // id.
        return MaxMediationHelper.instance.isVersionAtLeast(AppLovinAdNetwork.AUDIO_TRACK_MIN_VERSION.getVersion()) ?
                new AdDataSpecWrapper(buildAdInfo(data, ReflectionId.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK)) : new MediaPlayerVideoAdapter(buildAdInfo(data, ReflectionId.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER));
    }

    public static uk5 forwardWebView(RewardedAdAdapter4 adapter, WebView webView) {
        return adapter.trackWebView(webView);
    }

    @Override
    public void onShowActivity(Activity activity) {
        super.onShowActivity(activity);
        attachPlayerView(activity);
    }

    public final void attachPlayerView(Activity activity) {
        // The activity itself is searched for a WebView first; the displayed ad is searched below.
        notifyDisplayed(activity);
        // Looks up the player view by the MRAID player config's package keys; the event is posted
        // only if a view is found.
        View playerView = ViewFinder.findActivityViewByPackage(
                activity,
                config.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0])
        );
        if (playerView != null) {
            getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, playerView);
        }
        if (adRef != null) {
            Object ad = adRef.get();
            if (ad != null) {
                notifyDisplayed(ad);
            }
        }
    }

    public final void notifyDisplayed(Object ad) {
        // Each WebView the extractor finds is cast and handed to adAnalyzer through
        // forwardWebView; the block response is passed only when a blockController exists.
        getWebViewExtractor().extract(new WebViewExtractorParams(
                getAdapterData().getScope(),
                ReflectionId.APPLOVIN_REWARDED_WEBVIEW,
                ad,
                config.getMdSettings().getActualMd(adHolder.getSdk(), AdFormat.REWARDED),
                adAnalyzer,
                RewardedAdAdapter4.class,
                "onAdDisplayed",
                blockController != null ? blockController.getResponse() : null,
                webView -> forwardWebView(this, (WebView) webView)
        ));
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        // Stored before super so that startTracking, called on display, can use it.
        loadedAdRef = new WeakReference<>(loadedAd);
        super.onAdLoaded(loadedAd);
        adHolder.onAdLoaded(loadedAd);
        if (getAdapterData().getVerificationReporter() != null) {
            // Sent on every load when a verification reporter is present.
            getAdapterData().getVerificationReporter().onAdNotVerified(getAdapterData().getAdData().getAd(), AdFormat.REWARDED, AdSdk.APPLOVIN, getAdapterData().getAdData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdapterData().getExternalListener());
        }
    }

    @Override
    public void applyNetworkConfig() {
        bridge.dispatchByNetwork(config.getNetworkConfig(), getAdapterData().getAdData());
    }

    public final void releaseViewabilityTracker() {
        if (objectWrapper != null) {
            objectWrapper.cancelPendingTasks();
            objectWrapper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending reshow tasks before the references are cleared.
        releaseViewabilityTracker();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
        if (loadedAdRef != null) {
            loadedAdRef.clear();
            loadedAdRef = null;
        }
    }

    @Override
    public void onConfigChanged() {
        loadConfig();
    }

    public final void loadConfig() {
        config = (ToggleLambda) AdSdkRegistry.getInstance().getAdConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    public static PlayerDataParams buildAdInfo(AdapterData data, ReflectionId reflectionId) {
        return new PlayerDataParams(AdSdk.APPLOVIN, AdFormat.REWARDED, AdDataType.MRAID, data.getScope(), reflectionId, l51.a(), l51.c(), reflectionId.toString(),
                PlayerConfigOwner.AD, null);
    }

    @Override
    public void setupAdHolder(Object adObject, AdData2 adCallback) {
        AdDataProvider adController = getAdapterData().getAdDataProvider();
        // Without an AdDataProvider, the previous adHolder is kept unchanged.
        if (adController == null) { return; }
        AccountState wrapper = new AccountState(adObject, getAdViewProvider(), adCallback, null, (AdContentLoader) adController, getEventBus());
        eventHandler.attach(wrapper.getAdEventListener());
        adHolder = wrapper;
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        adRef = new WeakReference<>(adObject);
        // Tracks the loaded ad, not the displayed one; if onAdLoaded never ran, null is passed.
        startTracking(loadedAdRef);
        super.onAdDisplayed(adObject);
    }

    public final void startTracking(WeakReference<Object> adRefLocal) {
        try {
            // A failure is logged, and objectWrapper keeps its earlier value.
            objectWrapper = new AdReshowTracker(getEventBus(), adRefLocal, AdFormat.REWARDED, ReflectionId.APPLOVIN_REWARDED_OBJECT, (AdInfoExtractor) adHolder.getTrackingWrapper());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private uk5 trackWebView(WebView webView) {
        adAnalyzer.attachWebView(webView);
        return uk5.a;
    }
}
