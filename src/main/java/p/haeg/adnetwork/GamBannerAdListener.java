/*
 * Relays banner ad events from the ad object to GamBannerAdapter2. Clicks, impressions and load
 * failures go straight to the adapter's saved listener. Opens and closes are posted to the main
 * thread, where the adapter's callback hears them before the saved listener and the adapter's own
 * notifier. A load is handed to the adapter's onResponse rather than to the saved listener.
 */
package p.haeg.adnetwork;

import unnamed.b6;
import unnamed.lw2;

public class GamBannerAdListener extends b6 {
    public final GamBannerAdapter2 adapter;

    public GamBannerAdListener(GamBannerAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (adapter.adListener != null) {
            adapter.adListener.onAdClicked();
        }
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdUtils.runOnMainThread(this::onClosedInternal);
    }

    @Override
    public void onAdFailedToLoad(lw2 loadAdError) {
        if (adapter.adListener != null) {
            adapter.adListener.onAdFailedToLoad(loadAdError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (adapter.adListener != null) {
            adapter.adListener.onAdImpression();
        }
    }

    /**
     * Skips super and the saved listener: the display state is reset, and onResponse decides when
     * the saved listener hears the load.
     */
    @Override
    public void onAdLoaded() {
        adapter.resetDisplayState();
        adapter.onResponse(null);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdUtils.runOnMainThread(this::onOpenedInternal);
    }

    private void onClosedInternal() {
        adapter.resetDisplayState();
        if (adapter.adCallback != null) {
            adapter.adCallback.onStop();
        }
        if (adapter.adListener != null) {
            adapter.adListener.onAdClosed();
            adapter.notifyAdClosed();
        }
    }

    private void onOpenedInternal() {
        if (adapter.adCallback != null) {
            adapter.adCallback.onStart(adapter.adRef.get());
        }
        if (adapter.adListener != null) {
            adapter.adListener.onAdOpened();
            adapter.notifyAdOpened();
        }
    }
}
