/*
 * Sits between a banner ad object and the listener it had before: initAdListener saves that
 * listener, and initListenerBinding replaces it on the ad with GamBannerAdListener, which calls
 * back into this class. When a load arrives, onResponse either tells the saved listener at once or
 * builds an AdData2, runs trackImpression on TaskExecutor and then posts notifyLoaded to the main
 * thread. cleanUp stops the paid-event helper and puts the saved listener back on the ad.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.b6;
import unnamed.g6;
import unnamed.hi3;
import unnamed.uk5;

public class GamBannerAdapter2 extends AdAdapter<g6> {
    /**
     * Listener found on the ad before binding; events are forwarded to it, and cleanUp restores
     * it.
     */
    public b6 adListener = null;
    public PaidEventListener mediationHelper = null;

    public final b6 innerListener = new GamBannerAdListener(this);

    public GamBannerAdapter2(MediationParams data) {
        super(data);
        initListeners();
    }

    /**
     * finishLoading is reached only when a saved listener exists.
     */
    private void notifyLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
            finishLoading();
        }
    }

    private hi3 getPaidEventListener() {
        return adRef.get().getOnPaidEventListener();
    }

    /**
     * Runs on the executor thread; the PaidEventListener is marked loaded only when the ad is not
     * blocked and createAdCallback returns a callback.
     */
    private void trackImpression(AdData2 adInfo, String info) {
        if (adRef != null && adRef.get() != null) {
            AdUtils3.reportBidWinner(adRef.get().getResponseInfo(), adInfo);
            AdUtils3.reportAdmobBidWinner(adRef.get(), adInfo, info);
            updateAdInfo(adRef.get(), adInfo, info);
            if (!isAdBlocked(adData, AdFormat.BANNER)) {
                adCallback = adData.createAdCallback();
                if (adCallback != null) {
                    adCallback.onAdLoaded(adData.getAdObject());
                    if (mediationHelper != null) {
                        mediationHelper.setAdLoaded(true);
                    }
                }
            }
        }
    }

    private void onTaskFinished(Object result) {
        AdUtils.runOnMainThread(this::notifyLoaded);
    }

    @Override
    public void initAdListener() {
        adListener = adRef.get().getAdListener();
    }

    @Override
    public void initListenerBinding() {
        if (adRef != null && adRef.get() != null) {
            adRef.get().setAdListener(innerListener);
        }
    }

    /**
     * Builds the helper once; the getter and setter references let it read and replace the ad's
     * paid-event listener.
     */
    public final void ensureHelper() {
        if (mediationHelper != null) {
            return;
        }
        mediationHelper = new PaidEventListener(
                this::getPaidEventListener,
                this::setPaidListener,
                scope,
                bus,
                new AdNetworkRevenueSyncer(scope, bus)
        );
    }

    @Override
    public void onViewAttached() {

    }

    @Override
    public Object getInternalListener() {
        return innerListener;
    }

    @Override
    public void onResponse(Object ad) {
        if (errorReporter != null) {
            errorReporter.reset();
        }
        // A non-null reason means the ad is not verified, so tracking is skipped and the reason is
        // reported instead.
        DirectMediationAdNotVerifyReason reason = SdkSettings.INSTANCE.getNotVerifyReason();
        if (adRef != null && adRef.get() != null && reason == null) {
            ensureHelper();
            // Falls back to the AdSdk.GAM name when the ad has no response info.
            String network = adRef.get().getResponseInfo() != null ? adRef.get().getResponseInfo().a() : AdSdk.GAM.getName();
            AdData2 adInfo = createAdInfo(adRef.get(), null, null);
            if (adRef.get().getAdSize() != null) {
                adInfo.setSizeInfo(new AdSettingsProvider(AdFormat.BANNER, adRef.get().getAdSize().a, adRef.get().getAdSize().b));
            }
            TaskExecutor.getInstance().execute(
                    new Task2(() -> trackImpression(adInfo, network)),
                    this::onTaskFinished);
        } else {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            // AdSdk.NONE is always passed; the unit id is empty when the ad is gone.
            if (reason != null && errorReporter != null) {
                errorReporter.onAdNotVerified(
                        adRef != null ? adRef.get() : null,
                        AdFormat.BANNER,
                        AdSdk.NONE,
                        adRef != null && adRef.get() != null ? adRef.get().getAdUnitId() : "",
                        reason,
                        externalListener
                );
            }
        }
    }

    /**
     * Also stores the ad unit id in adUnitId; creativeId and impressionId are ignored.
     */
    public AdData2 createAdInfo(g6 adObject, String creativeId, Object impressionId) {
        String adUnit = adUnitId = adObject.getAdUnitId();
        return new AdData2(AdSdk.GAM, adObject, AdFormat.BANNER, adUnit);
    }

    private uk5 setPaidListener(hi3 paidListener) {
        adRef.get().setOnPaidEventListener(paidListener);
        return uk5.a;
    }

    @Override
    public void cleanUp() {
        if (mediationHelper != null) {
            mediationHelper.stopTracking();
            mediationHelper = null;
        }
        if (adRef != null && adRef.get() != null) {
            adRef.get().setAdListener(adListener);
        }
        super.cleanUp();
    }
}
