/*
 * Intercepts the load and show of a GAM rewarded ad. loadCallback is given out as the ad's
 * listener; it clears the previous ad and sends each result to onAdReceived. With no not-verified
 * reason and a live wrapper, the result is stored and an ad unit name is read from the adapter
 * responses. Processing then runs as a background task, after which the publisher's load listener
 * is told on the main thread, a paid-event listener is built and FullScreenCallback replaces the
 * ad's own content callback. Otherwise the load goes straight to the publisher and is reported as
 * not verified. release puts the original callback back and drops the listeners.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdItem;
import unnamed.AdLoadListener;
import unnamed.AdResultData;
import unnamed.AdUnitInfo;
import unnamed.BlockingCallback;
import unnamed.FullScreenContentCallback;
import unnamed.JsonErrorResponse;
import unnamed.ListenerGetter;
import unnamed.ListenerSetter;
import unnamed.OnPaidListener;
import unnamed.RewardAdResult;
import unnamed.Unit;

// Tracks the events of a Google Ad Manager rewarded ad wrapped in AHGamRewardedAd
public class GamRewardedAdapter extends AdAdapter<AHGamRewardedAd> {

	/**
	 * The publisher's own content callback, taken from the loaded result; FullScreenCallback
	 * forwards to it and release puts it back on the ad.
	 */
	public FullScreenContentCallback rewardedListener;

	public GamRewardedConfig config;

	public AdapterListener adapterListener;

	/**
	 * Set by the first verified-path dismiss; reset on each received ad and in release.
	 */
	public final AtomicBoolean dismissFlag = new AtomicBoolean(false);

    /**
     * The publisher's load listener from MediationParams; loads and load failures are forwarded to
     * it.
     */
    public AdLoadListener loader;

	/**
	 * Paid-event listener for the current ad; cancelRenderer cancels it and clears the field.
	 */
	public PaidEventListener renderer = null;


	public GamRewardedAdapter(MediationParams apAdParams, AdapterListener networkListener) {
		super(apAdParams);
		this.adapterListener = networkListener;
		initFromEntry(apAdParams);
	}
	public GamRewardedAdapter(MediationParams apAdParams) {
		super(apAdParams);
		initFromEntry(apAdParams);
	}

	@Override
	public void removeAdCallbacks() {

	}

	// Attaches the full screen callback to the loaded ad
	@Override
	public void attachFullScreenCallback() {
		// Attached only once an engine listener exists; until then the publisher's callback stays
		// on the ad.
		if (adRef.get() != null && adRef.get().getGamRewardedAd() != null && adNetworkListener != null) {
			adRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
		}
	}
	public FullScreenContentCallback fullScreenCallback = new FullScreenCallback(this);

	private void dismissFullScreenContent() {
		fullScreenCallback.onAdDismissedFullScreenContent();
	}

	public final void cancelRenderer() {
		if (renderer != null) {
			renderer.cancel();
			renderer = null;
		}
	}

	public final void initConfig() {
		config = (GamRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.REWARDED);
	}

	@Override
	public void onAdReceived(Object ad) {
		// Reset before the null check, so every load, even a null one, rearms the one-shot dismiss
		// and clears error state.
		dismissFlag.set(false);
		errorReporter.reset();

		if (ad == null) {
			return;
		}

		AdResultData result = (AdResultData) ad;
		DirectMediationAdNotVerifyReason reason = SdkSettings.instance.getNotVerifiedReason();
		// Processing needs the wrapper and no not-verified reason; otherwise the load is forwarded
		// unprocessed.
		if (adRef != null && adRef.get() != null && reason == null) {
			adRef.get().setRewardedAd(result);
			String adUnitId = null;
			try {
				// Takes the name of the first response with no error and a non-empty name; e.g.
				// responses (error, "X") then (none, "Y") give "Y". An exception while walking
				// them is logged and the name stays null.
				for (AdItem item : result.getResponseInfo().adapterResponses) {
					AdUnitInfo info = item.info;
					if (item.error == null && !TextUtils.isEmpty(info.name)) {
						adUnitId = info.name;
						break;
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}

			String networkName = adUnitId == null ? AdSdk.GAM.getName() : adUnitId;

			// showWithKey runs on the task executor; the completion handler then delivers the load
			// on the main thread.
			TaskExecutor.getInstance().execute(new Task2(() -> {
				showWithKey(result, networkName);
				return Unit.INSTANCE;
			}), value -> {
				dispatchDeliver(result, value);
				return Unit.INSTANCE;
			});
			return;
		}
		//notify for unblocking
		AdUtils.runOnMainThread(() -> {
			notifyNotVerified(result, reason);
			return Unit.INSTANCE;
		});
	}

	@Override
	public void reloadConfig() {
		super.reloadConfig();
		initConfig();
	}

	@Override
	public void addSubscriptions() {
		subscriptions.add(new EventBusParams(EventType.ON_AD_BLOCKING_ON_DISPLAY, new BlockingCallback(this, 28)));
	}

	// Closes the full screen content when the ad gets blocked while it is displayed
	public final Unit onBlockingOnDisplay(boolean isBlocked) {
		try {
			// Posting to the main thread runs the same dismiss path as a real close; a failure to
			// post is logged and swallowed.
			AdUtils.postToMainThread(() -> {
				dismissFullScreenContent();
				return Unit.INSTANCE;
			});
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return Unit.INSTANCE;
	}

	@Override
	public Object getAdListener() {
		return getLoadCallback();
	}

	@Override
	public Object getLoadCallback() {
		return loadCallback;
	}

	public AdLoadListener loadCallback = new AdLoadListener(6) {
        public void handleLoadedAd(AdResultData result) {
            // The previous ad's state is cleared before the new ad is handled.
            GamRewardedAdapter.this.clearPreviousAd();
            // The previous ad's state is cleared before the new result is handled.
            GamRewardedAdapter.this.onAdReceived((Object) result);
        }

        @Override
        public void onAdFailedToLoad(JsonErrorResponse w) {
            if (loader != null) {
                loader.onAdFailedToLoad(w);
            }
        }

        @Override
		public void onAdLoaded(Object obj) {
            handleLoadedAd((AdResultData) obj);
		}
	};

	@Override
	public AdData2 buildAdInfo(AHGamRewardedAd adRef, String adapterVersion, Object sdkVersion) {
		// adRequestData changes only when the wrapper holds an ad; otherwise the earlier value
		// goes into the new AdData2.
		AdResultData loadedAd = adRef.getGamRewardedAd();

		if (loadedAd != null) {
			adRequestData = loadedAd.getRequestData();
		}

		return new AdData2(
				AdSdk.GAM,
				loadedAd,
				AdFormat.REWARDED,
				adRequestData
		);
	}

	// Method to release resources and perform any necessary cleanup
	@Override
	public void release() {
		//release reference for callback from GAM
		if (adRef.get() != null && adRef.get().getGamRewardedAd() != null && adNetworkListener != null) {
			// Gives the ad back the publisher's own callback; this must happen before
			// rewardedListener is nulled below.
			adRef.get().getGamRewardedAd().setFullScreenContentCallback(rewardedListener);
		}
		rewardedListener = null;
        loadCallback = null;
        fullScreenCallback = null;
		this.dismissFlag.set(false);
		super.release();
        this.loader = null;
        this.adapterListener = null;
		cancelRenderer();
	}

	@Override
	public Unit onAdBlocked(AdBlockReason[] reason) {
		super.onAdBlocked(reason);
		if (adapterListener != null) {
			adapterListener.onAdBlocked(reason);
		}
		return Unit.INSTANCE;
	}

    public final void initFromEntry(MediationParams apAdParams) {

        // Called from both constructors: loads the GAM rewarded config, takes the publisher's load
        // listener and sets up events.
        initConfig();
        loader = (AdLoadListener) apAdParams.getListener();

        setupEvents();
    }

	private void notifyNotVerified(AdResultData ad, DirectMediationAdNotVerifyReason reason) {
		//notify for unblocking
		if (loader != null) {
			loader.onAdLoaded(ad);
		}
		//report not verified
		if (reason != null && errorReporter != null) {
			errorReporter.reportNotVerified((AHGamRewardedAd) (adRef != null ? adRef.get() : null), AdFormat.REWARDED, AdSdk.NONE,  ad.getRequestData(), reason, extraData);
		}
	}

	private void dispatchDeliver(AdResultData result, Object o) {
		AdUtils.runOnMainThread(() -> {
			onLoaded(result);
			return Unit.INSTANCE;
		});
	}

    /**
     * The publisher is told first; the paid listener and the saved publisher callback follow
     * before FullScreenCallback is attached.
     */
    private void onLoaded(AdResultData result) {
        if (loader != null) {
            loader.onAdLoaded(result);
            notifyAdLoaded();
        }
        createRenderer(result);

        // The result's own callback is saved before attachFullScreenCallback replaces it, so
        // events can still be forwarded to it.
        rewardedListener = ((RewardAdResult) result).contentCallback;
        attachFullScreenCallback();
    }

	public static Unit setPaidListener(AdResultData ad, OnPaidListener listener) {
		ad.setOnPaidListener(listener);
		return Unit.INSTANCE;
	}

	public final void createRenderer(final AdResultData ad) {
		// The getter and setter are bound to this ad, and the adapter's coroutine scope and event
		// bus are used.
		renderer = new PaidEventListener(new ListenerGetter(ad, 0),
				new ListenerSetter(ad, 0),
				coroutineScope,
				eventBus,
				null);
	}

	private void showWithKey(AdResultData loadedAd, String key) {
		if (adRef != null && adRef.get() != null) {
			AdData2 adInfo = buildAdInfo(adRef.get(), null, null);
			AdUtils3.reportBidWinner(loadedAd.getResponseInfo(), adInfo);
			AdUtils3.reportAdmobBidWinner(loadedAd, adInfo, key);
			processAd(adRef.get().getGamRewardedAd(), adInfo, key);
			// The holder's listener is adopted and told of the load only when the ad is not
			// blocked, which also enables attachFullScreenCallback.
			if (!isBlocked(adHolder, AdFormat.REWARDED)) {
				adNetworkListener = adHolder.getListener();
				if (adNetworkListener != null) {
					adNetworkListener.onAdLoaded(adHolder.getAd());
				}
			}
		}
	}


}
