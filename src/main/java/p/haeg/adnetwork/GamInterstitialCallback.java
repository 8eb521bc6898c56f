/*
 * Acts as the full-screen callback installed on the interstitial in place of the publisher's. Each
 * event updates the owner's dispatcher or handler, then forwards to the publisher callback saved
 * in owner.fullScreenCallback. Dismissal is handled differently when verification is active: the
 * handler is closed, but the publisher's dismissal waits until one of four tracker events arrives.
 * Only then does handleClear forward the dismissal and detach the ad.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;

import unnamed.FullScreenCallback;
import unnamed.ShowError;
import unnamed.VoidResult;

public class GamInterstitialCallback extends FullScreenCallback {

    private final GamInterstitialAdWrapper owner;

    public GamInterstitialCallback(GamInterstitialAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.eventDispatcher.onDisplayed();
        if (owner.currentAd != null) {
            // Relies on owner.adLoader still being set whenever currentAd is.
            owner.currentAd.onAdDisplayed(owner.adLoader.getAd());
        }
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdShowedFullScreenContent();
            // onAdShown runs only when a publisher callback exists.
            owner.onAdShown();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        DirectMediationAdNotVerifyReason notVerifyReason = SdkSettings.instance.getNotVerifyReason();
        // With a global not-verify reason, the dismissal is forwarded at once without any
        // deferral.
        if (notVerifyReason != null) {
            if (owner.fullScreenCallback != null) {
                owner.fullScreenCallback.onAdDismissedFullScreenContent();
                owner.onAdDismissed();
            }
        } else {
            // A second dismissal is ignored until handleAdLoaded resets the flag.
            if (!owner.callbackFired.get()) {
                owner.callbackFired.set(true);
                if (owner.currentAd != null) {
                    owner.currentAd.onAdClosed();
                }
                // Any one of these four events calls handleClear. Until one arrives, the publisher
                // receives no dismissal.
                owner.adStateTracker.subscribe(new EventType[]{
                        EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        EventType.ON_AD_BLOCKED,
                        EventType.ON_AD_CLOSED},
                        event -> handleClear());
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(ShowError error) {
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdFailedToShowFullScreenContent(error);
        }
        if (owner.adRef.get() != null) {
            if (owner.adRef.get().getGamInterstitialAd() != null) {
                // Detaches this callback and clears the wrapper's ad reference after a failed
                // show.
                owner.adRef.get().getGamInterstitialAd().setFullScreenCallback(null);
            }
            owner.adRef.get().setInterstitialAd(null);
        }
        owner.onAdFailedToShow();
    }

    @Override
    public void onAdImpression() {
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        // The superclass runs first, then the handler, then the publisher.
        super.onAdClicked();
        if (owner.currentAd != null) {
            owner.currentAd.onAdClicked();
        }
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdClicked();
        }
    }

    private void handleDismiss() {
        if (this.owner.fullScreenCallback != null) {
            this.owner.fullScreenCallback.onAdDismissedFullScreenContent();
            this.owner.onAdDismissed();
        }
    }

    private VoidResult handleClear() {
        // Dismissal is posted to the main thread, but detaching runs immediately on the calling
        // thread, so it may finish before the publisher is told.
        AdUtils.runOnMainThread(() -> handleDismiss());
        if (this.owner.adRef.get() != null) {
            if (this.owner.adRef.get().getGamInterstitialAd() != null) {
                this.owner.adRef.get().getGamInterstitialAd().setFullScreenCallback(null);
            }
            this.owner.adRef.get().setInterstitialAd(null);
        }
        return VoidResult.INSTANCE;
    }
}
