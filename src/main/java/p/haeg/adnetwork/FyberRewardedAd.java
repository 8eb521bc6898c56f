/*
 * Wraps a Fyber rewarded ad shown as MRAID. The feature set lists Inneractive activity class names
 * and an MRAID audio-track player callback. The holder reads the session's view wrapper as a
 * FyberConfig, and the Fyber rewarded config is loaded before binding. When an activity attaches,
 * the activity itself is dispatched as player data. After a load, the WebView is pulled by
 * reflection from the config's ad view and handed to the analyzer. reload refreshes the holder but
 * does not re-read the config.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import p.haeg.adnetwork.DeviceInfo;

public class FyberRewardedAd extends BaseAdNetworkAdapter {

    public FyberRewardedConfig rewardedConfig;

    public FyberRewardedAd(final MediationAdSession session) {
        super(
                session,
                createFeatureSet(session),
                false
        );
        loadConfig();
        // Binds with the REWARDED_AD_MRAID type instead of leaving it null as the banner adapters
        // do.
        bindAd(session.getAdObject(), session.getMediatorExtraData(), AdFormatType.REWARDED_AD_MRAID, null);
    }

    @Override
    public void createAdHolder(final Object instance, final AdData2 mediatorExtraData) {
        adHolder = new FyberRewardedHelper(
                instance,
                getAdTracker(),
                mediatorExtraData,
                (FyberConfig) getSession().getAdViewWrapper(),
                getEventDispatcher()
        );
    }

    @Override
    public void onActivityAttached(final Activity activity) {
        super.onActivityAttached(activity);
        if (activity != null) {
            // Unlike the AppLovin adapter, no view search happens here; the whole activity is
            // dispatched.
            getEventDispatcher().dispatch(EventType.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    @Override
    public void reload() {
        // Only the holder is refreshed; rewardedConfig keeps the values loaded at construction.
        adHolder.refresh();
    }

    @Override
    public void onAdLoaded(final Object callback) {
        super.onAdLoaded(callback);
        final FyberConfig config = (FyberConfig) getSession().getAdViewWrapper();
        // Extraction needs both the wrapper and its ad view; if either is missing, WebView
        // tracking is skipped.
        if (config != null && config.getAdView() != null) {
            ReflectionHelper.extractAsync(
                    ReflectionId.FYBER_REWARDED_WEBVIEW,
                    WebView.class,
                    config.getAdView(),
                    rewardedConfig.getRewardedConfig().getActualMd(adHolder.getAdSdk(),AdFormat.REWARDED),
                    this::onWebViewReady
            );
        }
    }

    private static FeatureSet createFeatureSet(final MediationAdSession session) {
        return new FeatureSet(
                new FeaturesParams(
                        session.getEventBus(),
                        session.getScope(),
                        AdSdk.FYBER,
                        InneractiveActivities.Companion.getActivityClassNames(),
                        AdFormat.REWARDED,
                        session.getMediatorExtraData().getSdk(),
                        session.getMediatorExtraData().getPlacementId(),
                        new AdDataSpecWrapper(
                                new PlayerParams(
                                        AdSdk.FYBER,
                                        AdFormat.REWARDED,
                                        AdDataType.MRAID,
                                        session.getScope(),
                                        ReflectionId.FYBER_REWARDED_MRAID_AUDIO_TRACK,
                                        DeviceInfo.getDispatcherProvider(),
                                        DeviceInfo.getDeviceIdProvider(),
                                        ReflectionId.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
                                        PlayerConfigOwner.AD,
                                        null
                                )
                        ),
                        null
                )
        );
    }

    /**
     * Used as the extraction callback, passing each WebView found to the analyzer.
     */
    private void onWebViewReady(final WebView webView) {
        adAnalyzer.attachWebView(webView);
    }

    public final void loadConfig() {
        rewardedConfig = (FyberRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }
}
