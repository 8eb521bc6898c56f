/*
 * Sits on the banner view in place of the publisher's listener. It passes each event to the
 * owner's cached original listener and calls the owner's adapter and after-event hooks.
 */
package p.haeg.adnetwork;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import unnamed.AdEventListener;
import unnamed.JsonErrorResponse;

public class BannerListener2 extends AdEventListener {

    public final BannerAdLoader owner;

    public BannerListener2(BannerAdLoader adLoader) {
        owner = adLoader;
    }

    @CallSuper
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
    }

    @CallSuper
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing is handled on the main thread: the adapter is stopped and the current ad
        // released before the original listener hears of it.
        AdUtils.runOnMainThread(this::onStopAndClose);
    }

    @CallSuper
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (owner.adListener != null) {
            owner.adListener.onAdImpression();
        }
    }

    @CallSuper
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (owner.adapter != null) {
            owner.adapter.onAdShown(null);
        }
        if (owner.adListener != null) {
            owner.adListener.onAdOpened();
            // The owner's after-open hook runs only when an original listener exists.
            owner.afterAdOpened();
        }
    }


    @Override
    public void onAdFailedToLoad(@NonNull final JsonErrorResponse adError) {
        if (owner.adListener != null) {
            owner.adListener.onAdFailedToLoad(adError);
        }
    }

    @Override
    public void onAdLoaded() {
        owner.releaseCurrentAd();
        owner.handleAdLoaded(null);
    }

    private void onStopAndClose() {
        if (owner.adapter != null) {
            owner.adapter.onStop();
        }
        owner.releaseCurrentAd();
        if (owner.adListener != null) {
            owner.adListener.onAdClosed();
            owner.afterAdClosed();
        }
    }
}
