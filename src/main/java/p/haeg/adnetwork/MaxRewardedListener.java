/*
 * Receives a rewarded ad's MAX events and turns them into state, holder and reporter calls on a
 * MaxRewardedWrapper, then passes them on to the app listener stored there. It reads and writes
 * the wrapper's public fields directly, so both classes work on one shared state: adHolder, the
 * display/hide flags, lastAdRef, lastClickTime and rewardInterceptor. A load goes through two
 * lambdas given to TaskExecutor. The first posts handleLoaded to the main thread, and the second
 * tells the app the ad loaded. When the settings report a not-verify reason, load and hide skip
 * this path and forward to the app at once.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.lang.ref.WeakReference;

import unnamed.Unit;

public class MaxRewardedListener implements MaxRewardedAdListener {

    public final MaxRewardedWrapper wrapper;

    public MaxRewardedListener(MaxRewardedWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Without an app listener nothing happens, not even the wrapper's notifyHiddenOf.
     */
    private void notifyHidden(MaxAd maxAd) {
        if (wrapper.callback != null) {
            wrapper.callback.onAdHidden(maxAd);
            wrapper.notifyHiddenOf();
        }
    }

    /**
     * The hide reaches the app after getTimeoutMillis: 1000 ms when the wrapper reports a limit
     * reached, otherwise 0 ms. Unit is returned because the event-bus subscriber expects it.
     */
    private Unit onHiddenAsync(MaxAd maxAd) {

        AdUtils.runOnMainThreadDelayed(
                () -> notifyHidden(maxAd),
                getTimeoutMillis()
        );

        return Unit.INSTANCE;
    }

    private void postAd(MaxAd maxAd, Object adRef) {
        AdUtils.runOnMainThread(() -> handleLoaded(maxAd));
    }

    private void handleLoaded(MaxAd maxAd) {
        // The load is not recorded if the wrapper's ad reference was never set or has been
        // collected.
        if (wrapper.adRef == null || wrapper.adRef.get() == null) {
            return;
        }
        AdData2 adData = wrapper.createAdInfo(wrapper.adRef.get(), null, null);

        adData.setCreativeId(maxAd.getCreativeId());
        adData.setMediationId(maxAd.getNetworkPlacement());
        adData.setBundle(MaxMediationHelper.INSTANCE.getCredentials(maxAd));
        adData.setJson(MaxMediationHelper.INSTANCE.toRevenueJson(maxAd));

        // With in-app bidding, the name comes from the bundle's "adapter_class" entry and falls
        // back to the helper only if that entry is null. With no bundle, reportName stays "" and
        // "" is reported. Without in-app bidding, the helper's name is used directly.
        String reportAdapterName;
        if (wrapper.inAppBidding != null) {
            String reportName = "";
            if (adData.getBundle() != null) {
                reportName = adData.getBundle().getString("adapter_class");
            }
            if (reportName == null) {
                reportName = MaxMediationHelper.INSTANCE.getAdapterClassName(maxAd);
            }
            reportAdapterName = reportName;
        } else {
            reportAdapterName = MaxMediationHelper.INSTANCE.getAdapterClassName(maxAd);
        }

        wrapper.reportAd(maxAd, adData, reportAdapterName);

        // When checkLoadResult returns true, no holder is built for this load.
        if (wrapper.checkLoadResult(wrapper.loadResult, AdFormat.REWARDED)) {
            return;
        }

        wrapper.adHolder = wrapper.loadResult.createHolder();

        if (wrapper.adHolder != null) {
            wrapper.adHolder.onAdLoaded(wrapper.loadResult.getAd());
        }
    }

    private void notifyLoaded(MaxAd maxAd) {
        if (wrapper.callback != null) {
            wrapper.callback.onAdLoaded(maxAd);
            wrapper.resetLoaded();
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {

        // Clears the wrapper's hide/display flags and lastAdRef, and puts back any hooked revenue
        // listener, before the new load is processed.
        wrapper.resetState();

        DirectMediationAdNotVerifyReason verifyReason = SdkSettings.INSTANCE.getNotVerifyReason();
        if (verifyReason != null) {
            if (wrapper.callback != null) {
                wrapper.callback.onAdLoaded(maxAd);
                wrapper.resetLoaded();
            }
            if (wrapper.reporter != null) {
                wrapper.reporter.reportNotVerified(wrapper.adRef != null ? wrapper.adRef.get() : null, AdFormat.REWARDED, AdSdk.NONE, maxAd.getAdUnitId(), verifyReason, wrapper.ahListener);
            }
        } else {
            // Hooked before the load task starts, so revenue events for this ad go through the
            // wrapper's listener.
            wrapper.hookRevenueListener();
            TaskExecutor.getInstance().execute(
                    new Task2<>(() -> {
                        this.postAd(maxAd, null);
                        return null;
                    }),
                    (adData, loadResultList) -> {
                        this.notifyLoaded(maxAd);
                        return null;
                    });
        }
    }

    /**
     * Callers must ensure adHolder is non-null, since its session supplies the reward and ad data.
     * The app listener is held only weakly by the interceptor.
     */
    public final void reportShown(MaxAd interstitialAd) {

        RewardInterceptorParams interceptorParameters = new RewardInterceptorParams(
                new WeakReference<>(interstitialAd),
                wrapper.adHolder.getSession().getRewardData(),
                wrapper.adHolder.getSession().getAdData(),
                wrapper.toggle,
                new WeakReference<>(wrapper.callback)
        );

        wrapper.rewardInterceptor = RewardInterceptors.INSTANCE.create(interceptorParameters);
    }

    @Override
    public void onAdDisplayed(MaxAd interstitialAd) {

        // Kept so the wrapper's notifyHidden can replay onAdHidden for this ad after a block.
        wrapper.lastAdRef = new WeakReference<>(interstitialAd);
        wrapper.isDisplayed.set(true);
        if (wrapper.reporter != null) {
            wrapper.reporter.markDisplayed();
        }
        if (wrapper.adHolder != null) {
            reportShown(interstitialAd);
            wrapper.adHolder.onAdShown(wrapper.adRef.get());
        }

        if (wrapper.callback != null) {
            wrapper.callback.onAdDisplayed(interstitialAd);
            wrapper.notifyDisplayedOf();
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        DirectMediationAdNotVerifyReason verifyReason = SdkSettings.INSTANCE.getNotVerifyReason();
        if (verifyReason != null) {
            if (wrapper.callback != null) {
                wrapper.callback.onAdHidden(maxAd);
                wrapper.notifyHiddenOf();
            }
        } else {
            // Acts only on the first hide after a display. Repeated calls, including the replay
            // from the wrapper's notifyHidden, are ignored until resetState clears isHidden.
            if (wrapper.isDisplayed.get() && !wrapper.isHidden.get()) {
                wrapper.isHidden.set(true);

                if (wrapper.adHolder != null) {
                    wrapper.adHolder.onAdClosed();
                    wrapper.adHolder.onStop();
                }


                // The app's hide is not forwarded here. It is deferred until one of these events
                // arrives, and then sent through onHiddenAsync.
                wrapper.eventBus.subscribe(new EventType[]{
                        EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        EventType.ON_AD_BLOCKED,
                        EventType.ON_AD_CLOSED
                }, it -> onHiddenAsync(maxAd));
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd interstitialAd) {

        long currentTimestamp = System.currentTimeMillis();
        // Clicks within 200 ms of the last counted click are dropped. Clicks at 1000 and 1150
        // count once, and one at 1250 counts again. The constructor sets lastClickTime, so clicks
        // within 200 ms of construction are dropped too.
        if (currentTimestamp - wrapper.lastClickTime >= 200) {
            wrapper.lastClickTime = currentTimestamp;


            if (wrapper.adHolder != null) {
                wrapper.adHolder.onAdClicked();
            }
            if (wrapper.callback != null) {
                wrapper.callback.onAdClicked(interstitialAd);
            }

        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (wrapper.callback != null) {
            wrapper.callback.onAdLoadFailed(adUnitId, error);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        if (wrapper.callback != null) {
            wrapper.callback.onAdDisplayFailed(ad, error);
        }
        // Unlike the other forwards, the wrapper is notified even when no app listener exists.
        wrapper.notifyDisplayFailedOf();
    }

    public final long getTimeoutMillis(){
       return wrapper.isLimitReached() ? 1000L : 0L;
    }


    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // The reward reaches the app only when checkAd accepts this ad.
        if (wrapper.checkAd(maxAd) && wrapper.callback != null) {
            wrapper.callback.onUserRewarded(maxAd, maxReward);
        }
    }
}
