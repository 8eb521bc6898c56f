/*
 * Handles load results for AdMobInterstitialWrapper. handleAdReady resets the wrapper. With no
 * wrapped ad, or with a reason not to verify, it reports straight to the external listener;
 * otherwise it stores the ad and runs finishLoad through the task executor. finishLoad notifies
 * listeners, builds the paid-event listener and swaps the publisher's full-screen callback for the
 * wrapper's. Its completion schedules handleLoaded on the main thread, which reports bid winners
 * and forwards the ad. Load failures go only to the external listener.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

import unnamed.AdLoadListener;
import unnamed.AdResponse;
import unnamed.JsonErrorResponse;
import unnamed.LoadedAd;
import unnamed.PaidEventCallback;
import unnamed.Unit;

public class LoadCallback extends AdLoadListener {

    public final AdMobInterstitialWrapper wrapper;

    public LoadCallback(AdMobInterstitialWrapper wrapper) {
        super(6);
        this.wrapper = wrapper;
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        handleAdReady((LoadedAd) loadedAd);
    }

    /**
     * Called when the executor task completes, so handleLoaded runs after finishLoad, on the main
     * thread.
     */
    private void runAsync(LoadedAd loadedAd, Object bid) {
        AdUtils.runOnMainThread(() -> handleLoaded(loadedAd));
    }

    /**
     * Installs the given paid-event callback on the ad; it is the setter handed to
     * PaidEventListener.
     */
    public static Unit applyAdSettings(LoadedAd loadedAd, PaidEventCallback config) {

        loadedAd.setPaidEventCallback(config);
        return Unit.INSTANCE;
    }

    private void handleLoaded(LoadedAd loadedAd) {
        // The wrapped ad may be gone by the time this runs on the main thread.
        if (wrapper.adRef == null || wrapper.adRef.get() == null) {
            return;
        }

        // sdkName is the name of the adapter that served the ad, or the ADMOB name when loadedAd
        // is null.
        String sdkName = (loadedAd != null) ? loadedAd.getResponseInfo().getAdapterName() : AdSdk.ADMOB.getName();
        AdData2 adRecord = wrapper.createAdRecord(wrapper.adRef.get(), null, null);

        AdUtils3.reportBidWinner(loadedAd.getResponseInfo(), adRecord);
        AdUtils3.reportAdmobBidWinner(loadedAd, adRecord, sdkName);
        wrapper.forwardAd(wrapper.adRef.get().getAdMobInterstitialAd(), adRecord, sdkName);

        // Only when the format is not allowed does the wrapper take the listener from loadResult
        // and report the load to it.
        if (!wrapper.isFormatAllowed(wrapper.loadResult, AdFormat.INTERSTITIAL)) {
            wrapper.adListener = wrapper.loadResult.getAdListener();
            if (wrapper.adListener != null) {
                wrapper.adListener.onAdLoaded(wrapper.loadResult.getAdView());
            }
        }
    }

    private void finishLoad(LoadedAd loadedAd) {
        wrapper.notifyLoaded(loadedAd);
        createPendingRequest(loadedAd);
        // keep the publisher's callback and put the wrapper's own callback on the ad
        wrapper.fullScreenListener = ((AdResponse) loadedAd).fullScreenCallback;
        wrapper.unregisterListener();
    }

    public void handleAdReady(LoadedAd loadedAd) {
        // Clearing the dismissed flag lets this ad's dismiss run its handling again.
        wrapper.cleanupAd();
        wrapper.dismissed.set(false);

        final DirectMediationAdNotVerifyReason directAdReason = SdkSettings.instance.getNotVerifyReason();
        // Without a wrapped ad, or with a reason not to verify, the ad goes straight to the
        // external listener and is not stored; the reason is reported when an error reporter
        // exists.
        if (wrapper.adRef == null || wrapper.adRef.get() == null || directAdReason != null) {
            wrapper.notifyLoaded(loadedAd);
            if (null != directAdReason && wrapper.errorReporter != null) {
                wrapper.errorReporter.reportNotVerified(
                        wrapper.adRef != null ? wrapper.adRef.get() : null,
                        AdFormat.INTERSTITIAL, AdSdk.NONE, loadedAd.getAdUnitId(), directAdReason, wrapper.ahListener);
            }
            return;
        }

        AHAdMobInterstitialAd adRef = wrapper.adRef.get();

        // The ad is stored before finishLoad because unregisterListener, called from finishLoad,
        // needs it to put showCallback on.
        adRef.setInterstitialAd(loadedAd);

        // finishLoad runs through the task executor; its completion callback queues handleLoaded
        // for the main thread.
        TaskExecutor.getInstance().execute(new Task2(() -> finishLoad(loadedAd)), result -> runAsync(loadedAd, result));

    }

    /**
     * The listener reads the ad's response info when needed and installs paid-event callbacks
     * through applyAdSettings.
     */
    public final void createPendingRequest(LoadedAd loadedAd) {
        wrapper.pendingRequest = new PaidEventListener(
                loadedAd::getResponseInfo,
                listener -> applyAdSettings(loadedAd, listener),
                wrapper.coroutineScope,
                wrapper.eventBus,
                null
        );
    }

    @Override
    public void onAdFailedToLoad(JsonErrorResponse error) {
        // Failures reach only the external listener; no wrapper state changes.
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdFailedToLoad(error);
        }
    }
}
