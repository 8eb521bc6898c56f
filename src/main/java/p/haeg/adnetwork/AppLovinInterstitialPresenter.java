/*
 * Drives an AppLovin VAST interstitial. The constructor builds a FeatureSet for APPLOVIN and
 * INTERSTITIAL, creates a player holder for the mediated SDK, loads the VAST config and then
 * initializes. attachAd creates a reshow tracker over a weak reference to the ad before processing
 * it. On display the presenter publishes the player view it finds in the activity and starts web
 * view extraction. cleanup stops and drops the tracker.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import unnamed.l51;

public class AppLovinInterstitialPresenter extends AdAdapterBase {
	public final AppLovinPlayerHolder playerHolder;
	public AppLovinVastConfig vastConfig;
	public AdReshowTracker webTracker;

	public AppLovinInterstitialPresenter(MediationAdSession session) {
		super(session, createAdWrapper(session), false);
		// Keyed to the mediated SDK and created before loadVastConfig and initialize.
		playerHolder = new AppLovinPlayerHolder(session.getMediatorExtraData().getSdk());
		loadVastConfig();
		initialize(session.getAdObject(), session.getMediatorExtraData(), null);
	}

	public static FeatureSet createAdWrapper(MediationAdSession appLovinData2) {
		FeaturesParams params = new FeaturesParams(
			appLovinData2.getEventBus(),
			appLovinData2.getScope(),
			AdSdk.APPLOVIN,
			AppLovinAdapterInfo.INSTANCE.getActivities(),
			AdFormat.INTERSTITIAL,
			appLovinData2.getMediatorExtraData().getSdk(),
			appLovinData2.getMediatorExtraData().getPlacementId(),
			createVastParams(appLovinData2),
			null);
		return new FeatureSet(params);
	}

	public static AdCallbackHandler createVastParams(MediationAdSession appLovinData2) {
		ReflectionId reflectionId = ReflectionId.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK;
		return new AdDataSpecWrapper(new PlayerParams(
			AdSdk.APPLOVIN,
			AdFormat.INTERSTITIAL,
			AdDataType.VAST,
			appLovinData2.getScope(),
			reflectionId,
			l51.a(),
			l51.c(),
			reflectionId.toString(),
			PlayerConfigOwner.AD,
			null
		));
	}

	@Override
	public void onAdDisplayed(Activity activity) {
		super.onAdDisplayed(activity);
		trackVastDisplay(activity);
	}

	public final void trackVastDisplay(Activity activity) {
		if (activity == null) return;
		// Matches activity views against the player view package keys that the VAST player config
		// lists; vastConfig must be loaded.
		View vastPlayer = ViewFinder.findActivityViewByPackage(activity, vastConfig.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
		if (vastPlayer != null) {
			getEventBus().publish(EventType.ON_AD_PLAYER_DATA_READY, vastPlayer);
		}
		// Extraction starts whether or not a player view was found.
		getWebViewExtractor().startExtraction(new WebViewExtractorParams(
			getSession().getScope(),
			ReflectionId.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW,
			activity,
			vastConfig.getWebViewConfig().getVastMD(),
			this.sessionState,
			AppLovinInterstitialPresenter.class,
			"onAdDisplayed",
			this.responseHolder != null ? this.responseHolder.getResponse() : null,
			null
		));
	}

	@Override
	public void updatePlayerHolder() {
		// Pushes the current VAST player settings together with the session's mediator data into
		// the holder.
		playerHolder.update(vastConfig.getPlayerSettings(), getSession().getMediatorExtraData());
	}

	@Override
	public void cleanup() {
        super.cleanup();
        releaseWebTracker();
    }

	/**
	 * Repeat calls are harmless: the tracker is stopped once and then nulled.
	 */
	public final void releaseWebTracker() {
		if (webTracker != null) {
			webTracker.stop();
			webTracker = null;
		}
	}

	public final void loadVastConfig() {
		// The registry entry for (APPLOVIN, INTERSTITIAL) must be an AppLovinVastConfig, or the
		// cast throws.
		vastConfig = (AppLovinVastConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
	}

	@Override
	public void createAdapter(Object adObject, AdData2 data) {
		adapter = new AppLovinAdWrapper(
			adObject,
			getActivityClassNames(),
			data,
			AdFormatType.INTERSTITIAL_VAST,
			(AppLovinAdInfoExtractor) getSession().getExtractor(),
			getEventBus()
		);
	}

	@Override
	public void attachAd(Object ad) {
		// The tracker is created before processAd. It reads adapter.getAdViewWrapper(), so adapter
		// must already exist.
		createWebTracker(new WeakReference<>(ad));
		processAd(ad);
	}

	public final void createWebTracker(WeakReference<Object> appLovinData) {
		try {
			// On an exception the error is only logged, and webTracker keeps its previous value.
			webTracker = new AdReshowTracker(
				getEventBus(),
				appLovinData,
				AdFormat.INTERSTITIAL,
				ReflectionId.APPLOVIN_INTERSTITIAL_OBJECT,
				(AdInfoExtractor) adapter.getAdViewWrapper()
			);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
