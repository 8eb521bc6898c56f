/*
 * Adapts a loaded interstitial ad to the SDK's adapter base. LoadCallback receives load results
 * and FullScreenCallback relays show, click and dismiss events; both hold this wrapper and work on
 * its public fields. externalListener, taken from the entry, hears about loads and load failures.
 * fullScreenListener keeps the publisher's full-screen callback, while showCallback is placed on
 * the ad in its stead. release gives the publisher's callback back to the ad, drops every listener
 * and cancels any pending paid-event listener.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLoadListener;
import unnamed.FullScreenContentCallback;
import unnamed.LoadedAd;
import unnamed.Unit;

public class AdMobInterstitialWrapper extends AdAdapter<AHAdMobInterstitialAd> {

    /**
     * Set by the first dismiss and cleared on each new load and on release, so close handling runs
     * once per shown ad.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);
    /**
     * Paid-event listener built by LoadCallback after a load; cancelPendingRequest clears it.
     */
    public PaidEventListener pendingRequest = null;
    public AdLoadListener externalListener;
    public FullScreenContentCallback fullScreenListener;

    public AdMobInterstitialWrapper(AdAdapterParams entry) {
        super(entry);
        externalListener = (AdLoadListener) entry.getListener();
        // loadCallback and showCallback are field initializers, so both are already set when
        // initialize runs.
        initialize();
    }

    @Override
    public Object getLoadCallback() {
        return loadCallback;
    }

    public AdLoadListener loadCallback = new LoadCallback(this);
    public FullScreenContentCallback showCallback = new FullScreenCallback(this);

    /**
     * Puts showCallback on the loaded ad, so the wrapper receives its full-screen events; this
     * happens only when an ad listener exists.
     */
    @Override
    public void unregisterListener() {
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null && adListener != null) {
            adRef.get().getAdMobInterstitialAd().setFullScreenCallback(showCallback);
        }
    }

    /**
     * Nulling after clear makes a second call do nothing.
     */
    public final void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.clear();
            pendingRequest = null;
        }
    }

    @Override
    public void release() {
        // Hands the publisher's callback back to the ad before the wrapper's callbacks are
        // dropped, then lets the ad free its resources.
        if (adRef.get() != null) {
            LoadedAd interstitialAd = adRef.get().getAdMobInterstitialAd();
            if (interstitialAd != null && adListener != null) {
                interstitialAd.setFullScreenCallback(fullScreenListener);
            }
            adRef.get().releaseResources();
        }
        fullScreenListener = null;
        loadCallback = null;
        showCallback = null;
        externalListener = null;
        dismissed.set(false);
        cancelPendingRequest();
        super.release();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void addBlockingListener() {
        // When the display-time blocking event arrives, startAsyncLoad runs the dismiss handling.
        subscriptions.add(new EventBusParams<>(EventType.ON_AD_BLOCKING_ON_DISPLAY, this::startAsyncLoad));
    }

    private void notifyDismissed() {
        showCallback.onAdDismissedFullScreenContent();
    }


    /**
     * Builds the record from the loaded ad and stores its unit id in adUnitId; with no loaded ad,
     * adUnitId keeps its earlier value and the record holds a null ad.
     */
    public AdData2 createAdRecord(AHAdMobInterstitialAd adInstance, String adUnit, Object obj) {
        LoadedAd interstitialAd = adInstance.getAdMobInterstitialAd();
        if (interstitialAd != null) {
            adUnitId = interstitialAd.getAdUnitId();
        }

        return new AdData2(
                AdSdk.ADMOB,
                interstitialAd,
                AdFormat.INTERSTITIAL,
                adUnitId
        );
    }

    public final void notifyLoaded(LoadedAd loadedAd) {
        if (externalListener != null) {
            externalListener.onAdLoaded(loadedAd);
            // notifyFinished runs only when an external listener is present.
            notifyFinished();
        }
    }

    /**
     * Runs the dismiss handling through showCallback inside runSafely and logs any exception. It
     * returns Unit so that it fits the event bus subscription.
     */
    public final Unit startAsyncLoad(boolean fromAdapter) {
        try {
            AdUtils.runSafely(() -> notifyDismissed());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Unit.INSTANCE;
    }

}
