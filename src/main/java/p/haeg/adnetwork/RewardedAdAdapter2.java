/*
 * Wraps a rewarded ad from the mediation SDK and replaces its full-screen callback with a
 * RewardedDisplayListener, while a RewardedLoadListener handles load results; both listeners hold
 * this adapter and read its public fields. The publisher's load listener comes from the params,
 * and the ad's own full-screen callback is kept in adListener so that both still receive events.
 * dismissedFlag lets dismissal run once per loaded ad, and pendingRequest holds the listener or
 * monitor created after load or display. destroy puts the original callback back and clears this
 * state.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLoadListener;
import unnamed.FullScreenContentCallback;
import unnamed.LoadedAd;
import unnamed.Unit;

public class RewardedAdAdapter2 extends MediationAdAdapter<AHAdMobRewardedAd> {

    public AdLoadListener loadListener;

    /**
     * The publisher's load listener; it is notified by setAdListener and by load failures.
     */
    public AdLoadListener externalListener;

    /**
     * Our callback, which bindListener installs on the ad in place of adListener.
     */
    public FullScreenContentCallback fullScreenListener;

    /**
     * The ad's own callback, captured in RewardedLoadListener.handleLoadedAd before bindListener
     * replaces it; it stays null until that point.
     */
    public FullScreenContentCallback adListener;

    public RewardedAdLoader loader;

    /**
     * Set on the first dismissal, then reset on each new load and on destroy.
     */
    public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);

    public PaidEventListener pendingRequest = null;

    public RewardedAdAdapter2(MediationParams params) {
        super(params);
        // Both listeners are built before initialize(), so that getListenerObject can return
        // loadListener by the time it is called.
        loadListener = new RewardedLoadListener(this);
        fullScreenListener = new RewardedDisplayListener(this);
        initLoader();
        externalListener = (AdLoadListener) params.getListener();
        initialize();
    }

    @Override
    public void bindListener() {
        // The callback is swapped only when the wrapper, the underlying ad and a session all
        // exist; otherwise the ad keeps its own callback.
        if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null && adSession != null) {
            adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    public Object getListenerObject() {
        return getLoadListener();
    }

    @Override
    public void onHide() {
    }

    @Override
    public Object getLoadListener() {
        return loadListener;
    }

    /**
     * Goes through our listener so that the session close and the deferred publisher notice follow
     * the normal path, guarded by dismissedFlag.
     */
    private void dispatchDismissed() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    public final void cancelPending() {
        // Releasing and then nulling makes a repeated call a no-op.
        if (pendingRequest != null) {
            pendingRequest.release();
            pendingRequest = null;
        }
    }

    public final void initLoader() {
        loader = (RewardedAdLoader) LoaderRegistry.getInstance()
                .getLoader(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    @Override
    public void destroy() {
        // Hand the publisher's original callback back to the ad before releasing everything
        if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null && adSession != null) {
            // adListener may still be null if the load never reached handleLoadedAd, in which case
            // the ad is left with no callback.
            adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(adListener);
        }
        adListener = null;
        loadListener = null;
        fullScreenListener = null;
        externalListener = null;
        dismissedFlag.set(false);
        cancelPending();
        super.destroy();
    }

    @Override
    public void reload() {
        super.reload();
        // The loader is fetched again from the registry after the base reload.
        initLoader();
    }

    @Override
    public void registerListener() {
        // This is the only subscription: a blocking event at display time ends up as a dismissal.
        eventSubscriptions.add(new EventSubscription(AdEventType.ON_AD_BLOCKING_ON_DISPLAY, this::onAdBlockingOnDisplay));
    }

    @Override
    public AdData2 buildAdInfo(AHAdMobRewardedAd targetObject, String ignore, Object none) {
        var admobAd = targetObject.getAdMobRewardedAd();
        // adUnitId is refreshed only when the underlying ad exists; otherwise the field keeps its
        // previous value.
        if (admobAd != null) {
            adUnitId = admobAd.getAdUnitId();
        }
        return new AdData2(AdSdk.ADMOB, admobAd, AdFormat.REWARDED, adUnitId);
    }

    /**
     * Only when a publisher listener exists does it hear of the load and the adapter mark it
     * loaded; the ad is stored on the wrapper either way.
     */
    public final void setAdListener(LoadedAd ad) {
        AdLoadListener listener = externalListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
            handleAdLoaded();
        }
        if (adReference.get() != null) {
            adReference.get().setRewardedAd(ad);
        }
    }

    /**
     * The blocked argument is ignored, and a failure to post is logged rather than thrown.
     */
    public final Unit onAdBlockingOnDisplay(boolean blocked) {
        try {
            ThreadUtils.post(this::dispatchDismissed);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Unit.INSTANCE;
    }
}
