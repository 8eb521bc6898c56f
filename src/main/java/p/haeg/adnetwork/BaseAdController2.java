/*
 * Runs an ad verification flow for one mediated ad. Subclasses turn the network's ad object into
 * JSON, which is stored on an AdDataProcessor and matched by an AdBlockMatcher to decide whether
 * the ad is verified, blocked or reported. handleAdLoad must run first: it builds the wrapper
 * through createAdWrapper and then the processor through createWrapper, and later callbacks use
 * both without null checks. Load and display callbacks feed handleAdData, while the WebViewSession
 * sends later block and deviation findings back through adEventListener. Results build up in
 * adResult and go to the session listener, and destroy releases every helper and bus listener.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.uk5;

public abstract class BaseAdController2 extends BaseAdController {

    /**
     * Built in createWrapper. Most callbacks use it without a null check, so they rely on
     * handleAdLoad having run first.
     */
    public AdDataProcessor dataProcessor;
    /**
     * Expected to be ready when createAdWrapper returns, because createWrapper and
     * createAdDataParams read it straight after.
     */
    public AdLifecycleCallbacks adLifecycle;
    /**
     * Both bus listeners are created and registered only when adFormat is a full-screen format.
     * Otherwise they stay null.
     */
    public EventBusParams<Long> durationLimitListener;
    public EventBusParams<ClickThresholdData.ClickThresholdItem> clickThresholdListener;
    /**
     * Set to AD_VALIDATED_ON_DISPLAY when onAdLoaded cannot build impression info.
     * sendImpressionIfMissing reports only in that state, and destroy clears it.
     */
    public DirectMediationAdNotVerifyReason notVerifyReason;
    /**
     * Holds the first BLOCK_AND_SEND match kept by handleAdData. A non-null value means
     * isAdBlocked answers true and stops any further verification.
     */
    public AdBlockItem blockingVerification = null;
    /**
     * Holds the first REPORT_AND_SEND match. A non-null value makes isAdReported answer true.
     */
    public AdBlockItem reportingVerification = null;
    /**
     * When true, the processor hears about the load at once and sends immediately on a block. When
     * false, a block hands the processor the tracker's WebView instead.
     */
    public boolean sendImmediately;
    public AdFormat adFormat;
    public AdBlockMatcher verificationResolver;
    public final WebViewSession impressionTracker;
    /**
     * Starts as UNKNOWN. handleAdData adds reasons to it and moves its state, and mergeAdResult
     * joins it with the tracker's result.
     */
    public AdResult adResult;


    /**
     * Called first in handleAdLoad. createWrapper reads adLifecycle right after it, so adLifecycle
     * must be ready by then.
     */
    public abstract void createAdWrapper(Object ad, AdData2 adData);

    /**
     * Pulls impression info out of the view passed to onAdViewAttached. A null result leads to
     * sendImpressionIfMissing instead of verification.
     */
    public abstract Object extractAdObject(Object object);

    public abstract JSONObject toJsonData(Object adObject);

    /**
     * onAdLoaded calls this with a null JSON string. A null result marks the ad as one that will
     * be validated on display.
     */
    public abstract Object createImpressionInfo(Object adObject, String jsonData);


    public BaseAdController2(MediationAdSession adSessionParams, FeatureSet adControllerConfig, boolean sendImmediate) {
        super(adSessionParams, adControllerConfig);
        this.sendImmediately = sendImmediate;
        this.adFormat = adControllerConfig.getParams().getAdFormat();
        initListeners();

        verificationResolver = new AdBlockMatcher();

        // adEventListener is already set here because Java runs field initializers after super()
        // and before the rest of the constructor body. The tracker gets the view wrapper's
        // content, or null when the session has no wrapper.
        impressionTracker = new WebViewSession(
                adEventListener,
                adFormat,
                adSessionParams.getAdInfo().getRequestId(),
                adSessionParams.getAdViewWrapper() != null ? adSessionParams.getAdViewWrapper().getContent() : null,
                verificationResolver,
                false);

        adResult = new AdResult(AdStateResult.UNKNOWN);

    }


    /**
     * Converts the impression info to JSON through toJsonData. It stores that JSON on the
     * processor together with the original ad object, then runs the block and report checks in
     * handleAdData.
     */
    public void loadAdObject(Object mediationAdObject, Object impressionInfo) {
        JSONObject adData = toJsonData(impressionInfo);
        dataProcessor.setAdData(mediationAdObject, adData);
        handleAdData(mediationAdObject, adData);
    }


    @Override
    public void pauseAdLoading() {
        dataProcessor.pause();
    }

    @Override
    public void reloadConfig() {
        dataProcessor.refresh();
    }


    public AdTypeData getAdTypeData() {
        return adLifecycle.getAdTypeData();
    }

    /**
     * The order matters: the subclass wrapper comes first because createWrapper reads adLifecycle.
     * The ad unit id from adData is passed on as createWrapper's first argument.
     */
    public void handleAdLoad(Object object, AdData2 adData, DataEnricher3 enricherListener) {
        createAdWrapper(object, adData);
        createWrapper(adData.getAdUnitId(), enricherListener);
    }

    /**
     * The first argument is the ad unit id from handleAdLoad; it seeds AdDataParams and
     * initialize. The processor must exist before impressionTracker.attach, which receives both it
     * and adLifecycle.
     */
    public final void createWrapper(String json, DataEnricher3 enricherListener) {
        dataProcessor =
                new AdDataProcessor<>(
                        createAdDataParams(json),
                        adLifecycle,
                        enricherListener,
                        adFormat,
                        getNetworkParams().getAdInfo().getRequestId(),
                        getEventDispatcher(),
                        getNetworkParams().getOptions(),
                        getFeatures().getSettings(),
                        getNetworkParams().getAdInfo().getExtraData()
                );

        dataProcessor.initialize(json, adLifecycle, adLifecycle.getAdType(), enricherListener);
        impressionTracker.attach(adLifecycle, dataProcessor);
    }

    /**
     * The display format is set to NATIVE whatever adFormat is. Placement and mediation come from
     * adLifecycle, so adLifecycle must already be set.
     */
    public final AdDataParams createAdDataParams(String adUnitId) {
        AdDataParams adDataParams = new AdDataParams(adUnitId, adLifecycle.getAdSdk());
        adDataParams.setAdFormat(adFormat);
        adDataParams.setDisplayFormat(AdFormat.NATIVE);
        adDataParams.setPlacementId(adLifecycle.getPlacementId());
        adDataParams.setMediation(adLifecycle.getAdNetwork());
        return adDataParams;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdViewAttached(Object object) {
        // Banners skip the whole display path, including the call to the parent.
        if (adFormat == AdFormat.BANNER) return;

        super.onAdViewAttached(object);
        Object adObject = extractAdObject(object);
        // adLifecycle is told about the extracted object even when it is null. Only a non-null
        // object goes through loadAdObject; a null one takes the missing-data analytics path.
        adLifecycle.onAdLoaded(adObject);
        if (adObject != null) {
            loadAdObject(object, adObject);
        } else {
            sendImpressionIfMissing();
        }
    }

    @Override
    public void onAdLoaded(Object mediationAdObject) {
        super.onAdLoaded(mediationAdObject);
        // With sendImmediately, the processor hears about the load before the tracker is reset and
        // verification runs.
        if (sendImmediately)
            dataProcessor.onLoaded();

        impressionTracker.resetTracker();
        Object adObject = createImpressionInfo(mediationAdObject, null);
        adLifecycle.onAdLoaded(adObject);
        if (adObject != null) {
            loadAdObject(mediationAdObject, adObject);
        } else {
            // No impression info exists at load time, so verification is put off until display.
            // The listener, if there is one, receives onAdNotVerified with this reason.
            notVerifyReason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY;
            if (getNetworkParams().getListener() != null) {
                getNetworkParams().getListener().onAdNotVerified(getNetworkParams().getAdInfo().getRequestId(), adFormat, adLifecycle.getAdSdk(), getNetworkParams().getAdInfo().getAdUnitId(), notVerifyReason, getNetworkParams().getSessionInfo());
            }
        }
    }


    @Override
    public void onStop() {

    }

    /**
     * Sends analytics only when onAdLoaded has already set AD_VALIDATED_ON_DISPLAY. Any exception
     * thrown while building the message, for example from the processor's params, is logged
     * instead of thrown.
     */
    public final void sendImpressionIfMissing() {
        try {
            if (notVerifyReason == DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY) {
                AdDataParams adDataParams = dataProcessor.getAdDataParams();
                String debugMsg = "Not sending impression cause extracted JSON data is null" + " \n" + "Status[" + "AD_VALIDATED_ON_DISPLAY" + "]" + "\n" + "onAdDisplayed from AdNetworkClass[" + this.getClass().getName() + "] " + "\n" + "AdFormat[" + adDataParams.getAdFormat() + "]" + "\n" + "AdNetwork[" + adDataParams.getAdNetwork() + "]" + "\n" + "Mediation[" + adDataParams.getMediation() + "]" + "\n" + "ImpressionId[" + adDataParams.getImpressionId().toString() + "]";
                Analytics.report(ErrorType.JSON_DATA_MISSING, debugMsg);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    /**
     * Called from the constructor, before verificationResolver and impressionTracker are created.
     */
    public final void initListeners() {
        initDurationLimit();
        initClickThreshold();
    }

    public final void initClickThreshold() {
        if (adFormat.isFullScreenFormat()) {
            clickThresholdListener = new EventBusParams<>(EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, clickThresholdData -> onClickThresholdExceeded(clickThresholdData));
            getEventDispatcher().register(clickThresholdListener);
        }
    }


    public final void initDurationLimit() {
        if (adFormat.isFullScreenFormat()) {
            durationLimitListener = new EventBusParams<>(EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, forceCloseDuration -> onDurationLimitExceeded(forceCloseDuration));
            getEventDispatcher().register(durationLimitListener);
        }
    }

    /**
     * On a forced close this resumes the tracker and passes the duration to the processor. It then
     * broadcasts ON_AD_BLOCKED with APP_EXPERIENCE_FORCE_CLOSE_AD and sends the listener a block
     * set holding that one reason.
     */
    public uk5 onDurationLimitExceeded(Long forceCloseDuration) {
        impressionTracker.resume();
        dataProcessor.onForceClose(forceCloseDuration.longValue());
        getEventDispatcher().dispatch(EventType.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        AdBlockReason reason = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;
        Set<AdBlockReason> blockedReasons = new HashSet<>();
        blockedReasons.add(reason);
        notifyBlockedReasons(blockedReasons);
        return uk5.a;
    }

    /**
     * Runs the same sequence as onDurationLimitExceeded, using APP_EXPERIENCE_CLICKS_THRESHOLD and
     * passing the click item to the processor.
     */
    public uk5 onClickThresholdExceeded(ClickThresholdData.ClickThresholdItem clickThresholdData) {
        impressionTracker.resume();
        dataProcessor.onClickThresholdExceeded(clickThresholdData);
        getEventDispatcher().dispatch(EventType.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);

        AdBlockReason reason = AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD;
        Set<AdBlockReason> blockedReasons = new HashSet<>();
        blockedReasons.add(reason);
        notifyBlockedReasons(blockedReasons);
        return uk5.a;
    }

    /**
     * Sends a content key built from a null object, an empty report set and no custom values.
     * Nothing is sent when there is no listener.
     */
    public final void notifyBlockedReasons(Set<AdBlockReason> blockedReasons) {
        if (getNetworkParams().getListener() != null) {
            getNetworkParams().getListener().onAdBlocked(getNetworkParams().getAdInfo().getRequestId(), adFormat, adLifecycle.getAdSdk(), adLifecycle.getAdContentKey((Object) null), adLifecycle.getAdUnitId(), getNetworkParams().getSessionInfo(), blockedReasons, new HashSet<>(), null, null);
        }
    }


    @Override
    public void onAttachActivity(Activity activity) {
        // adLifecycle receives the activity before the parent handles it.
        adLifecycle.setActivity(activity);
        super.onAttachActivity(activity);
    }

    @Override
    public void destroy() {
        // Releases the owned helpers first, then unregisters both bus listeners, and calls
        // super.destroy last.
        notVerifyReason = null;
        dataProcessor.release();
        adLifecycle.release();
        impressionTracker.release();

        if (verificationResolver != null) {
            verificationResolver.release();
            verificationResolver = null;
        }
        adResult.releaseResources();

        getEventDispatcher().unregister(durationLimitListener);
        durationLimitListener = null;

        getEventDispatcher().unregister(clickThresholdListener);
        clickThresholdListener = null;

        blockingVerification = null;
        reportingVerification = null;

        super.destroy();
    }


    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public AdSdk getAdSdk() {
        return adLifecycle.getAdSdk();
    }

    @Override
    public AdResult mergeAdResult() {
        // Returns adResult merged with the tracker's block result. Whether merge changes adResult
        // in place depends on AdResult.
        return adResult.merge(impressionTracker.getBlockResult());
    }


    public final void handleAdData(Object object, JSONObject adJson) {
        // These values are read before the loop can assign either field. The later checks can then
        // tell whether a block or report item already existed before this call.
        boolean hasBlockVerification = blockingVerification != null;
        boolean hasDeviation = reportingVerification != null;

        try {
            // Verification runs only if the ad is not already blocked and adLifecycle has
            // verification enabled. Otherwise this method changes nothing.
            if (!hasBlockVerification && adLifecycle.isVerificationEnabled()) {

                Set<AdBlockItem> verifyStatus = verificationResolver.match(adJson);

                // When the session has view content, the matches found in it are added as well.
                if (getNetworkParams().getAdViewWrapper() != null && getNetworkParams().getAdViewWrapper().getContent() != null) {
                    verifyStatus.add(verificationResolver.match(
                            getNetworkParams().getAdViewWrapper().getContent()));
                }

                // With no matches at all, the state moves to VERIFIED and the listener receives
                // onAdVerified.
                if (verifyStatus.isEmpty()) {
                    adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                    if (getNetworkParams().getListener() != null) {
                        getNetworkParams().getListener().onAdVerified(getNetworkParams().getAdInfo().getRequestId(), adFormat, adLifecycle.getAdSdk(), getNetworkParams().getAdInfo().getAdUnitId(), getNetworkParams().getSessionInfo());
                    }
                } else {
                    Set<AdBlockReason> blockReasons = new HashSet<>();
                    Set<AdBlockReason> reportReasons = new HashSet<>();
                    String customValue1 = null;
                    String customValue2 = null;
                    // Each item is sorted by its action, asked for with false; any other action is
                    // ignored. The first block item in iteration order is kept, and each custom
                    // value comes from the first item that has a non-empty one.
                    for (AdBlockItem adBlockItem : verifyStatus) {
                        switch (adBlockItem.getAction(false)) {
                            case BLOCK_AND_SEND:
                                if (blockingVerification == null) {
                                    blockingVerification = adBlockItem;
                                }
                                blockReasons.add(adBlockItem.getReason());
                                if (TextUtils.isEmpty(customValue1)) {
                                    customValue1 = adBlockItem.getCustomValue1();
                                }
                                if (TextUtils.isEmpty(customValue2)) {
                                    customValue2 = adBlockItem.getCustomValue2();
                                }
                                break;
                            case REPORT_AND_SEND:
                                if (reportingVerification == null) {
                                    reportingVerification = adBlockItem;
                                }
                                reportReasons.add(adBlockItem.getReason());
                                break;
                        }
                    }

                    adResult.blockReasons.addAll(blockReasons);
                    adResult.reportReasons.addAll(reportReasons);

                    // Matches that only report still count as verified. For example, one
                    // REPORT_AND_SEND item with reason R gives VERIFIED here and REPORTED below,
                    // and the listener receives onAdBlocked with an empty block set and {R}.
                    if (blockReasons.isEmpty()) {
                        adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                        if (getNetworkParams().getListener() != null) {
                            getNetworkParams().getListener().onAdVerified(getNetworkParams().getAdInfo().getRequestId(), adFormat, adLifecycle.getAdSdk(), getNetworkParams().getAdInfo().getAdUnitId(), getNetworkParams().getSessionInfo());
                        }
                    } else {
                        // The processor gets the block item only if no block item was stored
                        // before this call.
                        if (!hasBlockVerification) {
                            dataProcessor.reportVerification(object, adJson, blockingVerification, true, false);
                        }
                        // The block sequence runs in this order: release, BLOCKED state,
                        // adLifecycle.onBlocked, then either send now or give the processor a weak
                        // reference to the tracker's WebView. After that it resumes the tracker,
                        // marks the ad as shown and broadcasts the reasons.
                        onAdReleased();
                        adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                        adLifecycle.onBlocked();
                        if (sendImmediately) {
                            dataProcessor.sendNow();
                        } else {
                            dataProcessor.setWebView(new WeakReference<WebView>(impressionTracker.getWebView()));
                        }
                        impressionTracker.resume();
                        onAdShown();
                        getEventDispatcher().dispatch(EventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
                    }

                    if (!reportReasons.isEmpty()) {
                        // The report item goes to the processor only when no earlier report
                        // existed.
                        if (!hasDeviation) {
                            dataProcessor.reportVerification(object, adJson, reportingVerification, false, false);
                        }
                        adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                    }
                    // Runs for any non-empty match set, so block and report reasons reach the
                    // listener in one call.
                    sendBlockEvent(object, blockReasons, reportReasons, customValue1, customValue2);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The callback given to impressionTracker. Its answers come from the two verification fields,
     * and its hooks reuse the same shown, broadcast and listener paths as handleAdData.
     */
    public final AdSession adEventListener = new AdSession() {

        @Override
        public boolean isAdBlocked() {
            return blockingVerification != null;
        }

        @Override
        public boolean isAdReported() {
            return reportingVerification != null;
        }

        @Override
        public void onLoadViewHook(WeakReference<WebView> webViewRef, Set<AdBlockReason> blockReasons, String customValue1,
                                   String customValue2) {
            // The processor is null until createWrapper runs, so the load hook is skipped before
            // then.
            AdDataProcessor processor = dataProcessor;
            if (processor != null) {
                processor.onLoadHook();
            }
            onAdShown();
            getEventDispatcher().dispatch(EventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));

            // webViewRef.get() gives null once the WebView has been collected, and that null is
            // passed on as the content-key object. Report reasons are sent as an empty set.
            sendBlockEvent(webViewRef.get(), blockReasons, new HashSet<>(), customValue1, customValue2);
        }

        @Override
        public void onReportDeviation(WeakReference<WebView> webViewRef, Set<AdBlockReason> blockReasons,
                                      Set<AdBlockReason> reportReasons,
                                      String customValue1,
                                      String customValue2) {
            sendBlockEvent(webViewRef.get(), blockReasons, reportReasons, customValue1, customValue2);
        }

        @Override
        public void onReleaseResources() {
            onAdReleased();
        }

        @Override
        public void onEndSession() {
            // Returns early when the closed flag is already set, so later end-of-session calls do
            // not dispatch ON_AD_TYPE_EXTRACTED again.
            if (getClosedFlag().get()) return;
            getClosedFlag().set(true);
            getEventDispatcher().dispatch(EventType.ON_AD_TYPE_EXTRACTED, getAdTypeData());
        }
    };

    public final void sendBlockEvent(Object object, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons,
                                     String customValue1, String customValue2) {
        // Nothing is sent when both sets are empty or when there is no listener. The content key
        // is built from the given object.
        if (!blockReasons.isEmpty() || !reportReasons.isEmpty()) {
            if (getNetworkParams().getListener() != null) {
                getNetworkParams().getListener().onAdBlocked(getNetworkParams().getAdInfo().getRequestId(),
                        adFormat,
                        adLifecycle.getAdSdk(),
                        adLifecycle.getAdContentKey(object),
                        adLifecycle.getAdUnitId(),
                        getNetworkParams().getSessionInfo(),
                        blockReasons,
                        reportReasons,
                        customValue1,
                        customValue2);
            }
        }
    }

}
