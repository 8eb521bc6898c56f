/*
 * Drives an AdMob interstitial. The constructor builds a FeatureSet that fixes ADMOB and
 * INTERSTITIAL and takes the mediated SDK and placement id from the session. It then loads the
 * player config from AdSdkRegistry and initializes with the session's ad object. On load and on
 * display it starts web view extraction. On display it also searches the activity for a
 * SurfaceTextureListener and publishes it on the event bus. sendDisplayEvent dereferences both
 * playerConfig and the adapter built in createAdapter, so both must be set first.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.TextureView;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

import unnamed.bo0;
import unnamed.l51;
import unnamed.q03;
import unnamed.un0;

/**
 * Presenter for AdMob Interstitial ads.
 * <p>
 * Extends {@link BaseAdNetworkAdapter} and is responsible for coordinating
 * ad loading, event handling, and adapter creation for Interstitial ad format.
 */
public class AdMobInterstitialPresenter extends BaseAdNetworkAdapter {
	public AdMobPlayerConfig playerConfig;

	public AdMobInterstitialPresenter(MediationAdSession session) {
		super(session, createFeatureSet(session), false);
		// Loaded before initialize, so playerConfig is already set while initialization runs.
		loadPlayerConfig();
		initialize(session.getAdObject(), session.getMediatorExtraData(), null, null);
	}

	private static FeatureSet createFeatureSet(MediationAdSession session) {
		EventBus eventBus = session.getEventBus();
		bo0 scope = session.getScope();
		AdSdk sdk = AdSdk.ADMOB;
		List<String> fullscreenActivities = ListUtils.listOf("com.google.android.gms.ads.AdActivity");
		AdFormat format = AdFormat.INTERSTITIAL;
		AdSdk mediatedSdk = session.getMediatorExtraData().getSdk();
		String placementId = session.getMediatorExtraData().getPlacementId();
		return new FeatureSet(new FeaturesParams(
			eventBus, scope, sdk, fullscreenActivities, format, mediatedSdk,
			placementId, createAdmobParams(session), null));
	}

	private static AdCallbackHandler createAdmobParams(MediationAdSession session) {
		AdSdk sdk = AdSdk.ADMOB;
		AdFormat adFormat = AdFormat.INTERSTITIAL;
		AdDataType adDataType = AdDataType.UNKNOWN;
		bo0 scope = session.getScope();
		ReflectionId reflectionId = ReflectionId.ADMOB_INTERSTITIAL_AUDIO_TRACK;
		un0 extractorDispatcher = l51.a();
		q03 callbackDispatcher = l51.c();
		// The key is the reflection id's string form, tying both to the same audio-track target.
		String venusKey = reflectionId.toString();
		PlayerConfigOwner playerConfigOwner = PlayerConfigOwner.AD;
		return new AdDataSpecWrapper(new PlayerParams(
			sdk, adFormat, adDataType, scope, reflectionId,
			extractorDispatcher, callbackDispatcher, venusKey, playerConfigOwner, null));
	}

	// --- Helper methods for display tracking ---
	public final void sendDisplayEvent(Object ad, String eventName) {
		// The metadata depends on the adapter's SDK, so adapter must be non-null. The current
		// response is passed only when responseHolder exists, else null.
		getWebViewExtractor().startExtraction(new WebViewExtractorParams(
			getSession().getScope(),
			ReflectionId.ADMOB_INTERSTITIAL_WEBVIEW,
			ad,
			playerConfig.getWebViewConfig().getActualMd(adapter.getSdk(), AdFormat.INTERSTITIAL),
			this.sessionState,
			AdMobInterstitialPresenter.class,
			eventName,
			this.responseHolder != null ? this.responseHolder.getResponse() : null,
			null
		));
	}

	@Override
	public void onAdDisplayed(Activity activity) {
		super.onAdDisplayed(activity);
		// super always runs; with a null activity, the player lookup and the extraction are
		// skipped.
		if (activity == null) return;
		registerPlayer(activity);
		sendDisplayEvent(activity, "onAdDisplayed");
	}

	public final void registerPlayer(Activity activity) {
		// Searches from the activity for a SurfaceTextureListener under the
		// ADMOB_INTERSTITIAL_EXO_PLAYER id and hands the result to setSurfaceListener.
		ReflectionHelper.findObject(ReflectionId.ADMOB_INTERSTITIAL_EXO_PLAYER, TextureView.SurfaceTextureListener.class, activity, 3,
			listener -> setSurfaceListener(listener));
	}

	@Override
	public void reloadConfig() {
		loadPlayerConfig();
		// The adapter is reset right after the config is swapped; adapter must be non-null here.
		adapter.reset();
	}

	@Override
	public void onAdLoaded(Object feature) {
		super.onAdLoaded(feature);
		sendDisplayEvent(feature, "onAdLoaded");
	}

	// --- Helper methods for player config ---
	public final void loadPlayerConfig() {
		// The registry entry for (ADMOB, INTERSTITIAL) must be an AdMobPlayerConfig, or this cast
		// throws ClassCastException.
		playerConfig = (AdMobPlayerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
	}

	private void setSurfaceListener(TextureView.SurfaceTextureListener it) {
		// A null lookup result publishes nothing.
		if (it != null)
			getEventBus().publish(EventType.ON_AD_PLAYER_DATA_READY, it);
	}

	@Override
	public void createAdapter(Object adObject, AdData2 data) {
		try {
			adapter = new AdMobAdapter(
				adObject,
				getActivityClassNames(),
				getEventBus(),
				adCallbacks,
				data,
				(AdInfoExtractor) getSessionData().getExtractor()
			);
		} catch (Exception e) {
			// The exception is only logged; adapter keeps whatever it held before, possibly null.
			ErrorLogger.log(e);
		}
	}
}
