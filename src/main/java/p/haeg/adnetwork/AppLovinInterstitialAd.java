/*
 * Wraps an AppLovin interstitial for a mediation session. It builds a feature set that lists the
 * mediator's fullscreen activities and adds a player callback for the MRAID audio track.
 * setAdObject keeps the ad only weakly and sets up a reshow tracker. When an activity attaches, it
 * starts WebView extraction on the activity and on the ad, and it dispatches a player-ready event
 * if a configured player view is found. The config must be loaded before binding, because
 * applyConfig and trackDisplayed read it. release cancels the tracker and drops the ad reference.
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

import p.haeg.adnetwork.DeviceInfo;
import unnamed.VoidResult;

public class AppLovinInterstitialAd extends BaseAdNetworkAdapter {

    /**
     * Held weakly so the adapter does not keep the ad alive; set in setAdObject and cleared in
     * release.
     */
    public WeakReference<Object> adRef;
    public AppLovinConfig appLovinConfig;
    public final InterstitialAdapterHelper adapterHelper;
    /**
     * Null until setAdObject builds it successfully, and null again after release.
     */
    public AdReshowTracker interstitialHelper;
    /**
     * Handed to bindAd as the enricher; createAdHolder later gives it the holder's URL provider.
     */
    public final RedirectUrlEnricher mediaListener = new RedirectUrlEnricher();

    public AppLovinInterstitialAd(final MediationAdSession session) {
        super(
                session,
                createFeatureSet(session),
                session.hasAdSource()
        );
        // Built from the mediator SDK; applyConfig feeds it the AppLovin adapter config.
        this.adapterHelper = new InterstitialAdapterHelper(session.getMediatorExtraData().getSdk());
        loadConfig();
        bindAd(session.getAdObject(), session.getMediatorExtraData(), null, mediaListener);
    }

    public static FeatureSet createFeatureSet(final MediationAdSession session) {
        return new FeatureSet(
                new FeaturesParams(
                        session.getEventBus(),
                        session.getScope(),
                        AdSdk.APPLOVIN,
                        MaxMediationHelper.Companion.getFullscreenActivities(),
                        AdFormat.INTERSTITIAL,
                        session.getMediatorExtraData().getSdk(),
                        session.getMediatorExtraData().getPlacementId(),
                        createPlayerCallback(session),
                        null
                )
        );
    }

    /**
     * The same reflection ID serves both as the audio track lookup and, in string form, as an
     * identifier.
     */
    public static AdCallbackHandler createPlayerCallback(MediationAdSession session) {
        return new AdDataSpecWrapper(
                new PlayerParams(
                        AdSdk.APPLOVIN,
                        AdFormat.INTERSTITIAL,
                        AdDataType.MRAID,
                        session.getScope(),
                        ReflectionId.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK,
                        DeviceInfo.getDispatcherProvider(),
                        DeviceInfo.getDeviceIdProvider(),
                        ReflectionId.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void onActivityAttached(final Activity activity) {
        super.onActivityAttached(activity);
        attachPlayerViews(activity);
    }

    /**
     * A null activity does nothing. Extraction runs on the activity first and then on the ad
     * object, if it has not been collected. The player view is searched by the MRAID player's
     * configured package keys.
     */
    public final void attachPlayerViews(final Activity activity) {
        if (activity != null) {
            trackDisplayed(activity);

            final View playerView = ViewFinder.findView(activity, (appLovinConfig.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0])));
            if (playerView != null) {
                getEventDispatcher().dispatch(EventType.ON_AD_PLAYER_DATA_READY, playerView);
            }
            if (adRef != null) {
                final Object adObject = adRef.get();
                if (adObject != null) {
                    trackDisplayed(adObject);
                }
            }
        }
    }

    public final void trackDisplayed(final Object ad) {
        // Needs adHolder and appLovinConfig to be set. The extraction is tagged with this class
        // and "onAdDisplayed", carries the block response when a blockController exists, and
        // delivers the WebView to onWebViewReady.
        getWebViewExtractor().startExtraction(new WebViewExtractorParams(
                getSession().getScope(),
                ReflectionId.APPLOVIN_INTERSTITIAL_WEBVIEW,
                ad,
                appLovinConfig.getInterstitialConfig().getActualMd(adHolder.getAdSdk(),AdFormat.INTERSTITIAL),
                adAnalyzer,
                AppLovinInterstitialAd.class,
                "onAdDisplayed",
                blockController != null ? blockController.getResponse() : null,
                this::onWebViewReady
        ));
    }

    @Override
    public void onAdLoaded(final Object callback) {
        super.onAdLoaded(callback);
        // The holder is told after the base class has processed the load.
        adHolder.onAdLoaded(callback);
        if (getSession().getDirectMediationListener() != null) {
            // Reports the ad as not verified with reason AD_VALIDATED_ON_DISPLAY, passing the ad,
            // its placement and the session's additional data.
            getSession().getDirectMediationListener().onAdNotVerified(getSession().getMediatorExtraData().getAd(), AdFormat.INTERSTITIAL, AdSdk.APPLOVIN, getSession().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getSession().getAdditionalData());
        }
    }

    @Override
    public void applyConfig() {
        adapterHelper.apply(appLovinConfig.getAdapterConfig(), getSession().getMediatorExtraData());
    }

    @Override
    public void createAdHolder(final Object instance, final AdData2 mediatorExtraData) {
        final AdViewWrapper2<?> adViewWrapper2 = getSession().getAdViewWrapper();
        // Without a view wrapper the method returns early, leaving adHolder as it was.
        if (adViewWrapper2 == null) {
            return;
        }
        // The wrapper is cast to AdContentLoader here with no catch, so a wrapper of another type
        // throws ClassCastException.
        final AppLovinAdapterHelper adHolder = new AppLovinAdapterHelper(
                instance,
                getAdTracker(),
                mediatorExtraData,
                null,
                (AdContentLoader) adViewWrapper2,
                getEventDispatcher()
        );
        // The URL provider is wired into mediaListener before the holder is published in the
        // field.
        mediaListener.setUrlProvider(adHolder.getUrlProvider());
        this.adHolder = adHolder;
    }

    private VoidResult onWebViewReady(final WebView webView) {
        adAnalyzer.attachWebView(webView);
        return VoidResult.INSTANCE;
    }

    public final void createInterstitialHelper(final WeakReference<Object> interstitialObjectRef) {
        try {
            // The holder's inner object is cast to AdInfoExtractor. Any failure is reported, and
            // interstitialHelper keeps its previous value.
            interstitialHelper = new AdReshowTracker(
                    getEventDispatcher(),
                    interstitialObjectRef,
                    AdFormat.INTERSTITIAL,
                    ReflectionId.APPLOVIN_INTERSTITIAL_OBJECT,
                    (AdInfoExtractor) adHolder.getAdHolder());

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void setAdObject(final Object adObject) {
        // The reference and tracker are set up before the base class sees the ad object.
        adRef = new WeakReference<>(adObject);
        createInterstitialHelper(adRef);
        super.setAdObject(adObject);
    }

    @Override
    public void release() {
        // Base cleanup runs first; the tracker's pending tasks are then cancelled, and the weak
        // reference is cleared last.
        super.release();
        releaseSession();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
    }

    public final void releaseSession() {
        if (interstitialHelper != null) {
            interstitialHelper.cancelPendingTasks();
            interstitialHelper = null;
        }
    }

    @Override
    public void reload() {
        loadConfig();
    }

    public final void loadConfig() {
        appLovinConfig = (AppLovinConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

}
