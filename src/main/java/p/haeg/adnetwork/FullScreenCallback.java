/*
 * Receives full-screen events for an ad shown through AdMobInterstitialWrapper and passes each on
 * to the SDK's ad listener and the publisher's callback, both read from the wrapper. A dismiss is
 * handled once per ad. It notifies the ad listener, then hands the listed events and
 * clearAdReferences to the event bus; clearAdReferences detaches the ad and forwards the dismiss
 * to the publisher on the main thread. A show failure forwards the error, detaches the callback
 * and finishes the ad.
 */
package p.haeg.adnetwork;

import unnamed.AdError2;
import unnamed.FullScreenContentCallback;
import unnamed.LoadedAd;
import unnamed.Unit;

public class FullScreenCallback extends FullScreenContentCallback {

    public final AdMobInterstitialWrapper wrapper;

    public FullScreenCallback(AdMobInterstitialWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (wrapper.adListener != null) {
            wrapper.adListener.onAdClicked();
        }
        if (wrapper.fullScreenListener != null) {
            wrapper.fullScreenListener.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A dismiss can arrive from the ad and also from the blocking event through
        // startAsyncLoad; the flag keeps close handling to a single run.
        if (wrapper.dismissed.get()) {
            return;
        }
        wrapper.dismissed.set(true);

        if (wrapper.adListener != null) {
            wrapper.adListener.onAdClosed();
        }

        wrapper.eventBus.processSynchronously(new EventType[]{
                EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                EventType.ON_AD_BLOCKED,
                EventType.ON_AD_CLOSED}, this::clearAdReferences);

    }


    /**
     * runPendingAction runs only when a publisher callback exists.
     */
    private void handleDismissed() {
        if (wrapper.fullScreenListener != null) {
            wrapper.fullScreenListener.onAdDismissedFullScreenContent();
            wrapper.runPendingAction();
        }
    }

    /**
     * The publisher is notified on the main thread. Meanwhile the callback is taken off the ad and
     * the ad is dropped from the wrapper, so later events from this ad no longer reach the
     * wrapper.
     */
    private Unit clearAdReferences() {
        AdUtils.runOnMainThread(() -> handleDismissed());
        if (wrapper.adRef.get() != null) {
            LoadedAd ad = wrapper.adRef.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenCallback(null);
            }
        }

        if (wrapper.adRef.get() != null) {
            wrapper.adRef.get().setInterstitialAd(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Does the same detaching as after a dismiss, but right away, and then calls finishAd.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError2 adError) {
        if (wrapper.fullScreenListener != null) {
            wrapper.fullScreenListener.onAdFailedToShowFullScreenContent(adError);
        }
        if (wrapper.adRef.get() != null) {
            LoadedAd ad = wrapper.adRef.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenCallback(null);
            }
        }

        if (wrapper.adRef.get() != null) {
            wrapper.adRef.get().setInterstitialAd(null);
        }
        wrapper.finishAd();
    }

    @Override
    public void onAdImpression() {
        if (wrapper.fullScreenListener != null) {
            wrapper.fullScreenListener.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // errorReporter is told first, even without listeners; resetAd runs only when a publisher
        // callback exists.
        wrapper.errorReporter.onAdShown();
        if (wrapper.adListener != null && wrapper.loadResult != null) {
            wrapper.adListener.onAdDisplayed(wrapper.loadResult.getAdView());
        }
        if (wrapper.fullScreenListener != null) {
            wrapper.fullScreenListener.onAdShowedFullScreenContent();
            wrapper.resetAd();
        }
    }

}
