/*
 * Analyzes a mediated ad object and then forwards the ad's lifecycle events to the handler that
 * the analysis produced. verifyAd and analyzeAd first run checkAdNetwork's preconditions. If those
 * pass, performAnalysis builds a MediationAdSession, loadWithRetries routes it through
 * AdNetworkRouter, and the routed loader's handler becomes currentAd. The lifecycle dispatch
 * methods forward to currentAd only while it is set. adLoader, currentAd and eventDispatcher are
 * shared across calls, so each new verification releases the previous ones first. destroy nulls
 * eventDispatcher and adStateTracker, so verifyAd and onAdDisplayed must run before it.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.AdapterStatus;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.AnalysisScope;

public abstract class BaseAdAnalyzer<T> implements AdAnalyzer {

    /**
     * Result of the last routing attempt in loadWithRetries. It is null after releaseLoader, and
     * performAnalysis treats null as "nothing loaded".
     */
    public AdLoadResult adLoader;

    /**
     * Handler taken from adLoader after a successful analysis. Every dispatch method is a no-op
     * while this is null.
     */
    public AdHandler currentAd;

    public AdErrorReporter eventDispatcher;

    public AdEventBus adStateTracker;

    /**
     * Held weakly so the analyzer does not keep the publisher's ad alive. destroy clears it.
     */
    public WeakReference<T> adRef;

    /**
     * Scope borrowed from AppScopeProvider in the constructor and shared with adStateTracker.
     * destroy hands it back.
     */
    public AnalysisScope adContext;

    public AdFormat adFormat;
    public AdSdk adSdk;

    public String adUnitId;

    /**
     * Set only by verifyAd. releaseResources releases it but keeps the reference.
     */
    public DirectMediationListener verificationListener;


    public BaseAdAnalyzer(MediationParams params) {
        // The cast to T is unchecked because of erasure, so a mismatched ad type only fails where
        // a subclass later reads adRef as T.
        this.adRef = new WeakReference<>((T) params.getAd());
        this.adFormat = params.getAdFormat();
        this.adSdk = params.getAdSdk();
        this.adUnitId = params.getAdUnitId();
        this.eventDispatcher = new AdErrorReporter();
        this.adContext = AppScopeProvider.instance.getMainScope();
        // Built on the same scope as adContext, so releasing that scope in destroy affects both.
        this.adStateTracker = new AdEventBus(this.adContext);
    }

    @Override
    public void onSignalReceived(Object token) {}

    @Override
    public void dispatchReady() {
        if(currentAd != null) {
            currentAd.onReady();
        }
    }

    /**
     * Returns null and reports INVALID_AD_OBJECT when routing yields no loader or no handler.
     * Otherwise it returns the handler's verification result, mapped to an AdAnalysisResult.
     */
    public final AdAnalysisResult performAnalysis(AdAnalysisParameters params, AHAnalyzeListener listener) {
        MediationAdSession request = createAnalysisRequest(params.getAdObject(), params.getMediationUnitId(), params.getBidResponse());
        // Prefers the network creative id: with network id null and mediation id "m1", the request
        // gets "m1".
        request.setCreativeId(params.getAdNetworkCid() != null ? params.getAdNetworkCid() : params.getMediationCid());
        request.setExtra(params.getBidResponse());
        request.setExtrasAndSize(params.getExtraData(), params.getAdFormat());
        request.setMediationId(params.getAdNetworkUnitId());
        request.setSdkType(params.getAdNetworkSdk());
        // After this call adLoader holds whatever the final attempt produced, possibly null.
        loadWithRetries(params.getAdObject(), request);
        if(this.adLoader == null) {
            notifyInvalidAd(params, listener);
            return null;
        }
        currentAd = adLoader.getAdHandler();
        if (currentAd == null) {
            notifyInvalidAd(params, listener);
            return null;
        }
        // The handler must receive the ad before its verification result is read on the next line.
        currentAd.onAdLoaded(adLoader.getAd());
        return VerificationStatusMapper.toAnalysisResult(currentAd.getVerificationResult());
    }
    @Override
    public AdAnalysisResult analyzeAd(AdAnalysisParameters adAnalysisParameters, AHAnalyzeListener listener) {
        // With a listener, the previous load is released and a notifier routes incidents to that
        // listener. verifyAd passes null because it has already released and registered its own
        // notifier.
        if (listener != null) {
            releaseResources();
            eventDispatcher.addNotifier(new AdIncidentNotifier(null, listener));
        }
        AdAnalysisResult adAnalysisResult = checkAdNetwork(adAnalysisParameters);
        // A non-null result from checkAdNetwork is a precondition failure, so loading is skipped
        // entirely.
        if(adAnalysisResult != null) {
            if(listener != null) {
                listener.onAdAnalyzed(adAnalysisResult, AdAnalysisUtilsKt.toAdIncidentInfo(adAnalysisParameters));
            }
            return adAnalysisResult;
        }
        return performAnalysis(adAnalysisParameters, listener);
    }

    // Loads up to five times, following the redirect that each result may ask for.
    public void loadWithRetries(Object adObject, MediationAdSession initialRequest) {
        // resolvedCid and redirect carry one attempt's redirect into the next. Both are null on
        // the first pass.
        String resolvedCid = null;
        ScarBiddingRedirectData redirect = null;
        // Example: if attempts 1 and 2 return a retrying redirect and attempt 3 does not, three
        // loaders are routed and the first two are released. After attempt 5 the loop ends even if
        // the last redirect still asks to retry.
        for (int attempt = 1; attempt <= 5; attempt++) {
            // Releases the previous attempt's loader so only one loader is alive at a time.
            releaseLoader();
            AdLoadRequest requestWithData = createDispatcherRequest(adObject, initialRequest);
            requestWithData.setPendingRequest(redirect);
            if (resolvedCid != null) {
                requestWithData.setCreativeId(resolvedCid);
            }
            adLoader = AdNetworkRouter.INSTANCE.route(requestWithData);
            redirect = RedirectResolver.resolve(adLoader);
            if (redirect != null && redirect.shouldRetry()) {
                // Mutates the shared initialRequest, so every later attempt is built with SDK type
                // NONE.
                initialRequest.setSdkType(AdSdk.NONE);
                resolvedCid = redirect.getCreativeId();
            } else {
                break;
            }
        }
    }

    /**
     * Idempotent: a second call finds adLoader null and does nothing.
     */
    public final void releaseLoader() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
    }

    @Override
    public AdResult getAdResult() {
        if (currentAd != null) {
            return currentAd.getAdResult();
        }
        // A fresh UNKNOWN result is built on every call while no handler exists.
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdResult getUnknownResult() {
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public void dispatchPause() {
        if (currentAd != null) {
            currentAd.onPause();
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void dispatchResume() {
        if (currentAd != null) {
            currentAd.onResume();
        }
    }

    @Override
    public void dispatchClick(Object value, AdFormat adFormat) {
        // The value and adFormat arguments are not used here.
        if(currentAd != null) {
            currentAd.onAdClicked();
        }
    }

    @Override
    public void onAdDisplayed(Object value) {
        // The dispatcher is told about the display even when no handler exists.
        eventDispatcher.onDisplayed();
        if (currentAd != null) {
            currentAd.onAdDisplayed(value);
        }
    }

    @Override
    public void destroy() {
        // releaseResources drops the handler and loader first. Then the listener, dispatcher, weak
        // reference and tracker are released, and finally the scope is returned to
        // AppScopeProvider.
        releaseResources();
        if (verificationListener != null) {
            verificationListener.release();
        }
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }
        eventDispatcher = null;
        adRef.clear();
        if(adStateTracker!= null) {
            adStateTracker.release();
        }
        adStateTracker = null;
        AppScopeProvider.instance.release(adContext);
        adContext = null;

    }

    /**
     * Releases the listener and dispatcher but keeps their references, because verifyAd adds a new
     * notifier to the same dispatcher right after calling this.
     */
    public void releaseResources() {
        if (verificationListener != null) {
            verificationListener.release();
        }
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }
        if (currentAd != null) {
            currentAd.release();
            currentAd = null;
        }
        releaseLoader();
    }

    @Override
    public VerificationStatus verifyAd(Object adNetworkFormatObject, String adObjectExtraParam, AdSdk sdk, String creativeId, String adUnitId, String mediationCreativeId, String mediationUnitId, Map<String, Object> extrasDataMap, DirectMediationListener directMediationListener) {
        releaseResources();
        this.verificationListener = directMediationListener;
        this.eventDispatcher.addNotifier(new AdIncidentNotifier(directMediationListener, null));
        DirectMediationAdNotVerifyReason preVerifyReason = SdkSettings.instance.getNotVerifyReason();
        if (preVerifyReason != null) {
            // A null creativeId is reported as an empty string.
            this.eventDispatcher.reportNotVerified(adNetworkFormatObject, adFormat, sdk, creativeId == null ? "" : creativeId, preVerifyReason, null);
            return VerificationStatus.DO_NOT_WAIT;
        }
        AdAnalysisParameters params = AdAnalysisUtilsKt.createAdAnalysisParameters(adFormat, adNetworkFormatObject, adObjectExtraParam, creativeId, adUnitId, mediationCreativeId, mediationUnitId, extrasDataMap, sdk);
        AdAnalysisResult analysis = this.analyzeAd(params, null);
        VerificationStatus status = resolveVerificationStatus(adNetworkFormatObject, sdk, analysis);
        if (status != null) {
            return status;
        }
        // A failed load makes analysis null, and resolveVerificationStatus passes null through, so
        // this is where that case ends.
        if (this.adLoader == null || this.currentAd == null) {
            return VerificationStatus.DO_NOT_WAIT;
        }
        if (this.verificationListener != null) {
            this.verificationListener.onAdVerifying(adNetworkFormatObject, adFormat, sdk.getId(), sdk.getName());
        }
        return VerificationStatusMapper.toVerificationStatus(analysis);
    }

    /**
     * Only the three precondition results from checkAdNetwork produce DO_NOT_WAIT, together with a
     * timestamped onAdNotVerified. Null means verification should continue.
     */
    public final VerificationStatus resolveVerificationStatus(Object body, AdSdk sdk, AdAnalysisResult analysis) {
        if (analysis == null) {
            return null;
        }
        switch (analysis) {
            case MISSING_AD_NETWORK_UNIT_ID:
            case VERSION_MISMATCH:
            case UNSUPPORTED_AD_NETWORK:
                if (this.verificationListener != null) {
                    this.verificationListener.onAdNotVerified(body, adFormat, VerificationStatusMapper.toNotVerifyReason(analysis), sdk.getId(), sdk.getName(), System.currentTimeMillis());
                }
                return VerificationStatus.DO_NOT_WAIT;
            default:
                return null;
        }
    }

    @Override
    public void onAdQualityCheck(Object adNetworkFormatObject, String adObjectExtraParam, AdSdk sdk, String creativeId, String adUnitId, String mediationCreativeId, String mediationUnitId, Map<String, Object> extrasDataMap, AdQualityListener qualityListener) {
        // The quality listener attaches only when verifyAd has set a verification listener. The
        // call is then handled as a display.
        if (this.verificationListener != null) {
            verificationListener.setQualityListener(adNetworkFormatObject, qualityListener);
        }
        onAdDisplayed(adNetworkFormatObject);
    }

    /**
     * Checks run in order: missing unit id, then unsupported SDK, then adapter version mismatch.
     * For example, an empty unit id on an unsupported SDK yields MISSING_AD_NETWORK_UNIT_ID. Null
     * means loading may proceed.
     */
    public AdAnalysisResult checkAdNetwork(AdAnalysisParameters adAnalysisParameters) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(adAnalysisParameters.getAdNetworkUnitId())) {
            return AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID;
        }

        AdSdk adSdk = adAnalysisParameters.getAdNetworkSdk();
        if(AdSdkRegistry.getInstance().isSupported(adSdk)) {
            AdapterStatus adapterStatus = NetworkRegistry.instance.getAdapterStatus(adSdk);
            if(adapterStatus == AdapterStatus.VERSION_MISMATCH) {
                return AdAnalysisResult.VERSION_MISMATCH;
            }
        } else {
            return AdAnalysisResult.UNSUPPORTED_AD_NETWORK;
        }
        return null;
    }

    public final void notifyInvalidAd(AdAnalysisParameters adAnalysisParameters, AHAnalyzeListener listener) {
        if(listener != null) {
            listener.onAdAnalyzed(AdAnalysisResult.INVALID_AD_OBJECT, AdAnalysisUtilsKt.toAdIncidentInfo(adAnalysisParameters));
        }
    }

    public MediationAdSession createAnalysisRequest(Object adObject, String mediationUnitId, Object extraData) {
        // Uses the analyzer's own adSdk and ignores extraData. performAnalysis then overwrites the
        // SDK type with the network SDK from the parameters.
        return new MediationAdSession(this.adSdk, adObject, adFormat, mediationUnitId);
    }

    public final AdLoadRequest createDispatcherRequest(Object adObject, MediationAdSession baseRequest) {
        // Every attempt is bound to the same dispatcher and tracker, so incidents from all retries
        // reach one place.
        return new AdLoadRequest(eventDispatcher, baseRequest, adObject, adStateTracker, null, null);
    }

    @Override
    public void dispatchClose(Object target, AdFormat adFormat) {
        if(currentAd != null) {
            currentAd.onAdClosed();
        }
    }

    @Override
    public Object getAdPayload() {
        // The base analyzer exposes no payload.
        return null;
    }
}
