/*
 * Intercepts an interstitial load and verifies the ad before the publisher sees it. loadCallback
 * receives load results: failures go straight to the publisher's listener, while a loaded ad goes
 * to handleAdLoaded. That method runs analyzeLoadedAd on TaskExecutor and then deliverAd on the
 * main thread. deliverAd hands the ad to the publisher, creates a PaidEventListener, and, when a
 * handler exists, replaces the ad's full-screen callback with fullScreenListener while saving the
 * publisher's callback in fullScreenCallback. If a global not-verify reason exists, analysis is
 * skipped and the ad is delivered directly with a report. destroy puts the publisher's callback
 * back before the base teardown clears currentAd.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdResponse;
import unnamed.FullScreenCallback;
import unnamed.GamInterstitialImpl;
import unnamed.JsonErrorResponse;
import unnamed.LevelHolderBase;
import unnamed.LoadedAd;
import unnamed.LoadedGamAd;
import unnamed.VoidResult;

public class GamInterstitialAdWrapper extends AdAdapter<AHGamInterstitialAd> {

    /**
     * The publisher's callback, read from the loaded ad. fullScreenListener forwards to it, and
     * destroy restores it.
     */
    public FullScreenCallback fullScreenCallback;
    /**
     * Makes dismissal handling run once per load. It is reset in handleAdLoaded and in destroy.
     */
    public final AtomicBoolean callbackFired = new AtomicBoolean(false);
    public PaidEventListener verificationTask = null;
    public LevelHolderBase interstitialListener;
    /**
     * Only the two-argument constructor sets this, so it stays null otherwise.
     */
    public AdEventHandler analysisListener;

    public FullScreenCallback fullScreenListener = new GamInterstitialCallback(this);

    public GamInterstitialAdWrapper(MediationParams params, AdEventHandler analysisListener) {
        super(params);
        this.analysisListener = analysisListener;
        initFromParams(params);
    }

    public GamInterstitialAdWrapper(MediationParams params) {
        super(params);
        initFromParams(params);
    }

    /**
     * Load failures skip analysis and go straight to the publisher's listener. Successful loads
     * are analyzed before the publisher receives them.
     */
    public LevelHolderBase loadCallback = new LevelHolderBase(6) {
        public void onInterstitialLoaded(LoadedGamAd ad) {
            // onAdLoadCallback runs before handleAdLoaded starts the analysis.
            GamInterstitialAdWrapper.this.onAdLoadCallback();
            GamInterstitialAdWrapper.this.handleAdLoaded(ad);
        }

        @Override
        public void onAdFailedToLoad(JsonErrorResponse errorResponse) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailedToLoad(errorResponse);
            }
        }

        @Override
        public void onAdLoaded(Object obj) {
            // Any object other than a LoadedGamAd throws ClassCastException here.
            onInterstitialLoaded((LoadedGamAd) obj);
        }
    };

    private void dismissFullScreen() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    /**
     * Runs on a background task. If the weak reference is already cleared, nothing happens and
     * currentAd is left unchanged.
     */
    private void analyzeLoadedAd(LoadedGamAd i) {
        if (adRef != null && adRef.get() != null) {
            adRef.get().setInterstitialAd(i);
            i.getResponseInfo();
            String responseId = i.getResponseInfo().getResponseId();
            MediationAdSession request = createGamRequest(adRef.get(), null, null);
            GamResponseMapper.applyResponseInfo(i.getResponseInfo(), request);
            GamResponseMapper.applyAd(i, request, responseId);
            startAnalysis(adRef.get().getGamInterstitialAd(), request, responseId);
            // currentAd is taken from the loader only when the analysis is not blocked for
            // interstitials.
            if (!isAnalysisBlocked(adLoader, AdFormat.INTERSTITIAL)) {
                currentAd = adLoader.getAdHandler();
                if (currentAd != null) {
                    currentAd.onAdLoaded(adLoader.getAd());
                }
            }
        }
    }

    /**
     * Runs on the main thread after analysis. The verification task and callback capture run even
     * when no publisher listener exists.
     */
    private void deliverAd(LoadedGamAd i) {
        if (interstitialListener != null) {
            interstitialListener.onAdLoaded(i);
            onAdDelivered();
        }
        createVerificationTask(i);
        // This must follow the analysis, because capture only happens when a handler was produced.
        captureFullScreenCallback(i);
    }

    @Override
    public Object getLoadCallback() {
        return loadCallback;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void registerFullScreenListener() {
        if (adRef.get() != null) {
            if (adRef.get().getGamInterstitialAd() != null) {
                adRef.get().getGamInterstitialAd().setFullScreenCallback(fullScreenListener);
            }
        }
    }

    public final void releaseVerificationTask() {
        if (verificationTask != null) {
            verificationTask.release();
            verificationTask = null;
        }
    }

    @Override
    public void destroy() {
        // Gives the publisher's own callback back to the ad.
        if (adRef.get() != null) {
            // Restores only when currentAd is set, matching captureFullScreenCallback, which only
            // replaces the callback in that case. super.destroy clears currentAd, so this check
            // must come first.
            if (adRef.get().getGamInterstitialAd() != null && currentAd != null) {
                adRef.get().getGamInterstitialAd().setFullScreenCallback(fullScreenCallback);
            }
        }
        fullScreenCallback = null;
        loadCallback = null;
        fullScreenListener = null;
        callbackFired.set(false);
        super.destroy();
        interstitialListener = null;
        analysisListener = null;
        releaseVerificationTask();
    }

    public final void createVerificationTask(LoadedGamAd i) {
        // Supplies the PaidEventListener with a reader of the ad's response and a writer that
        // stores a new response through applyResponse.
        verificationTask = new PaidEventListener(i::getAdResponse, response -> applyResponse(i, response), adContext, adStateTracker, null);
    }

    public final void initFromParams(MediationParams params) {
        interstitialListener = (LevelHolderBase) params.getListener();
        setUp();
    }

    /**
     * Also updates the adUnitId field from the raw ad. If the raw ad is null, the previous
     * adUnitId is kept and the request holds a null ad. The other two parameters are ignored.
     */
    public MediationAdSession createGamRequest(AHGamInterstitialAd AHGamInterstitialAd, String mediationCreativeId, Object adType) {
        LoadedAd rawAdWrapper = AHGamInterstitialAd.getGamInterstitialAd();
        if (rawAdWrapper != null) {
            adUnitId = rawAdWrapper.getAdUnitId();
        }
        return new MediationAdSession(AdSdk.GAM, rawAdWrapper, AdFormat.INTERSTITIAL, adUnitId);
    }

    @Override
    public void registerBlockingCallback() {
        // A blocking-on-display event triggers a dismissal through onBlockingOnDisplay.
        subscriptions.add(new EventBusParams(EventType.ON_AD_BLOCKING_ON_DISPLAY, this::onBlockingOnDisplay));
    }

    @Override
    public Object getLoadCallbackOrNull() {
        return loadCallback;
    }

    @Override
    public void handleAdLoaded(Object loadedAd) {
        // Reset so the new ad's first dismissal is handled again.
        callbackFired.set(false);
        eventDispatcher.onLoaded();
        LoadedGamAd i = (LoadedGamAd) loadedAd;
        DirectMediationAdNotVerifyReason notVerifyReason = SdkSettings.instance.getNotVerifyReason();
        // Analysis needs a live ad reference and no global not-verify reason. Otherwise the ad
        // goes to the publisher unanalyzed.
        if (this.adRef != null && adRef.get() != null && notVerifyReason == null) {
            TaskExecutor.getInstance().execute(new Task2(() -> {
                analyzeLoadedAd(i);
                return VoidResult.INSTANCE;
            }), result -> {
                postAdLoaded(i, result);
                return VoidResult.INSTANCE;
            });
        } else {
            // notVerifyReason is null here when only the weak reference was cleared. In that case
            // the ad is delivered without a report.
            AdUtils.runOnMainThread(() -> notifyNotVerified(i, notVerifyReason));
        }
    }

    private void notifyNotVerified(LoadedGamAd i, DirectMediationAdNotVerifyReason verifyReason) {
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdLoaded(i);
            if (verifyReason != null && eventDispatcher != null) {
                // A null ad is reported with an empty ad unit id.
                eventDispatcher.reportNotVerified(adRef != null ? adRef.get() : null, AdFormat.INTERSTITIAL, AdSdk.NONE, i != null ? i.getAdUnitId() : "", verifyReason, adExtras);
            }
        }
    }

    private void postAdLoaded(LoadedGamAd i, Object result) {
        // The background result is ignored, and delivery always hops to the main thread.
        AdUtils.runOnMainThread(() -> deliverAd(i));
    }

    public static VoidResult applyResponse(LoadedGamAd i, AdResponse response) {
        i.setAdResponse(response);
        return VoidResult.INSTANCE;
    }

    public final void captureFullScreenCallback(LoadedGamAd i) {
        if (i != null) {
            if (currentAd != null) {
                // Reads the publisher's callback from the concrete implementation. Any other
                // LoadedGamAd type throws ClassCastException.
                fullScreenCallback = ((GamInterstitialImpl) i).fullScreenCallback;
                registerFullScreenListener();
            }
        }
    }

    public final VoidResult onBlockingOnDisplay(boolean blocked) {
        // The blocked flag is ignored. The ad is dismissed through fullScreenListener, and any
        // exception is logged rather than thrown.
        try {
            AdUtils.runSafely(() -> dismissFullScreen());
        } catch (Exception e) {
            errorLogger.log(e);
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public VoidResult onAdBlocked(AdBlockReason[] adBlockReasons) {
        // The superclass handles the block first, then the optional analysisListener is told.
        super.onAdBlocked(adBlockReasons);
        if (this.analysisListener != null) {
            analysisListener.onAdBlocked(adBlockReasons);
        }
        return VoidResult.INSTANCE;
    }
}
