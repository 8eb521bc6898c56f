/*
 * Drives a Chartboost rewarded ad. It builds a FeatureSet for CHARTBOOST and REWARDED with an
 * ExoPlayerMuteHandler and loads the player config. It also keeps a weak reference to the attached
 * ad object. On load it starts web view extraction with a callback that reports the ad as not
 * verified when no web view was found. On display it extracts from the activity and from the
 * attached object. It publishes a SurfaceView from the activity as the player, falling back to the
 * attached object. cleanup clears that reference.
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

/**
 * Presenter for Chartboost Rewarded ads.
 * <p>
 * Extends {@link BaseAdNetworkAdapter} and is responsible for coordinating
 * ad loading, event handling, and adapter creation for Rewarded ad format.
 */
public class ChartboostRewardedPresenter extends BaseAdNetworkAdapter {
    public ChartboostPlayerConfig playerConfig;
    /**
     * Set in attachAd and cleared in cleanup. It is the fallback player source and the second
     * extraction target on display.
     */
    public WeakReference<Object> viewReference;

    public ChartboostRewardedPresenter(MediationAdSession session) {
        super(session, createAdHolder(session), false);
        loadPlayerConfig();
        initialize(session.getAdObject(), session.getMediatorExtraData(), null, null);
    }

    public static AdCallbackHandler createRewardedParams(MediationAdSession session) {
        // Uses MRAID as the data type and passes null where the other presenters pass a
        // reflection-id key.
        return new ExoPlayerMuteHandler(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                session.getScope(),
                ReflectionId.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                l51.a(),
                l51.c(),
                null,
                PlayerConfigOwner.AD,
                null
        ));
    }

    // --- Helper methods for display tracking ---
    public final void sendDisplayEvent(Object ad, String eventName, WebViewCallback detected) {
        // The lambda casts the reported object to WebView before calling detected. A null callback
        // is passed on as null.
        getWebViewExtractor().startExtraction(new WebViewExtractorParams(
                getSession().getScope(),
                ReflectionId.CHARTBOOST_REWARDED_WEBVIEW,
                ad,
                playerConfig.getWebViewConfig().getActualMd(adapter.getSdk(), AdFormat.REWARDED),
                this.sessionState,
                ChartboostRewardedPresenter.class,
                eventName,
                this.responseHolder != null ? this.responseHolder.getResponse() : null,
                detected != null ? webView -> detected.onWebViewReady((WebView) webView) : null
        ));
    }

    @Override
    public void onAdDisplayed(Activity activity) {
        super.onAdDisplayed(activity);
        // The first extraction targets the activity. Then the player is published. If the attached
        // object is still alive, a second extraction with the same event name targets it.
        sendDisplayEvent(activity, "onAdDisplayed", null);
        attachPlayerView(activity);

        // Check if viewReference is not null and get its value
        if (viewReference != null && viewReference.get() != null) {
            sendDisplayEvent(viewReference.get(), "onAdDisplayed", null);
        }

    }

    public final void attachPlayerView(Activity activity) {
        // A SurfaceView in the activity wins. Otherwise the attached object is published, and
        // nothing is published if neither exists.
        View chartboostPlayerView = ViewFinder.findActivityViewByClass(activity, new String[]{"android.view.SurfaceView"});
        if (chartboostPlayerView != null) {
            getEventBus().publish(EventType.ON_AD_PLAYER_DATA_READY, chartboostPlayerView);
        } else if (viewReference != null && viewReference.get() != null) {
            getEventBus().publish(EventType.ON_AD_PLAYER_DATA_READY, viewReference.get());
        }
    }

    @Override
    public void reloadConfig() {
        // Only the config is reloaded; the adapter is not reset.
        loadPlayerConfig();
    }

    @Override
    public void onAdLoaded(Object feature) {
        super.onAdLoaded(feature);
        // checkWebViewVisible runs when extraction reports its result.
        sendDisplayEvent(feature, "onAdLoaded", this::checkWebViewVisible);

    }

    // --- Helper methods for player config ---
    public final void loadPlayerConfig() {
        playerConfig = (ChartboostPlayerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void createAdapter(Object adObject, AdData2 data) {
        try {
            // The fourth argument is null. A failure is only logged, and adapter keeps its
            // previous value.
            adapter = new ChartboostRewardedAdapter(
                    adObject,
                    getActivityClassNames(),
                    data,
                    null,
                    (AdInfoExtractor) getSession().getExtractor(),
                    getEventBus()
            );
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void attachAd(Object b) {
        // Stored before super.attachAd, so onAdDisplayed and attachPlayerView can reach the object
        // later.
        viewReference = new WeakReference<>(b);
        super.attachAd(b);
    }

    public static FeatureSet createAdHolder(MediationAdSession appLovinData2) {
        FeaturesParams params = new FeaturesParams(
                appLovinData2.getEventBus(),
                appLovinData2.getScope(),
                AdSdk.CHARTBOOST,
                ChartboostAdapterInfo.INSTANCE.getActivities(),
                AdFormat.REWARDED,
                appLovinData2.getMediatorExtraData().getSdk(),
                appLovinData2.getMediatorExtraData().getPlacementId(),
                createRewardedParams(appLovinData2),
                null);
        return new FeatureSet(params);
    }

    public final uk5 checkWebViewVisible(WebView webView) {
        // A not-verified report is sent only when webView is null and a verification listener
        // exists, using the mediator view, placement id and extra info. Every branch returns
        // uk5.a.
        if (webView != null) return uk5.a;
        if (getSession().getVerificationListener() == null)
            return uk5.a;
        getSession()
                .getVerificationListener()
                .onAdNotVerified(
                        getSession().getMediatorExtraData().getView(),
                        AdFormat.REWARDED,
                        AdSdk.CHARTBOOST,
                        getSession().getMediatorExtraData().getPlacementId(),
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        getSession().getExtraInfo());
        return uk5.a;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Runs after super.cleanup, so the reference is dropped last.
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * A single abstract method lets this::checkWebViewVisible be passed as the callback.
     */
    @FunctionalInterface
    public interface WebViewCallback {
        uk5 onWebViewReady(WebView webView);
    }
}
