/*
 * Holds the per-ad state that network adapters share: the blocked and click-blocked flags, a
 * holder set by the subclass's loadAd, and a WebViewSession analyzer and a WebAdController, both
 * built in the constructor from the session's view. bindAd first runs loadAd and then
 * initAdTracking, which initializes the controller and starts the analyzer with the new holder.
 * For full-screen formats, threshold subscriptions are registered on the event dispatcher.
 * onTimeLimitExceeded and onClickThresholdExceeded each resume the analyzer, post ON_AD_BLOCKED
 * and report the incident. destroy releases all of this and clears both flags.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.util.HashSet;
import java.util.Set;

import unnamed.ThresholdCallback;
import unnamed.Unit;

/**
 * Base class for ad network adapters. It ties the ad holder to the WebView analyzer and the block
 * controller and, for full screen formats, listens for duration and click threshold violations.
 */
public abstract class BaseAdNetworkAdapter extends BaseAdController {
    public boolean adBlocked = false;
    public boolean clickBlocked = false;
    /**
     * A field initializer creates the listener before the constructor body runs, so it already
     * exists when it is handed to the analyzer, and it refers to this adapter before any subclass
     * finishes construction.
     */
    public final AdSession adEventListener = new AdEventListener(this);
    /**
     * This and durationLimitListener stay null for formats that are not full screen. destroy
     * passes them to unregisterSubscription either way.
     */
    public EventBusParams<ClickThresholdData.ClickThresholdItem> clickThresholdListener;
    public EventBusParams<Long> durationLimitListener;
    public final WebViewSession adAnalyzer;
    public final AdFormat adFormat;
    public WebAdController blockController;
    /**
     * Only a subclass's loadAd sets this field. It is null before bindAd and after destroy, and
     * getAdSdk then returns NONE.
     */
    public AdInstance adHolder;

    public BaseAdNetworkAdapter(MediationAdSession mediationSession, FeatureSet featureSet, boolean injectJsFirst, boolean bindOnInit) {
        super(mediationSession, featureSet);
        this.adFormat = featureSet.getParams().getPresentationAdFormat();
        // adFormat must be assigned before this call, because both registrations test
        // isFullScreenFormat. The subscriptions exist before the analyzer and controller are
        // built.
        initFullscreenListeners();
        adAnalyzer = new WebViewSession(adEventListener, adFormat,
                mediationSession.getMediatorExtraData().getView(),
                mediationSession.getAdDisplay() != null ? mediationSession.getAdDisplay().getViewHelper() : null, null, injectJsFirst);
        blockController = new WebAdController(adFormat,
                mediationSession.getMediatorExtraData().getView(),
                getEventDispatcher(),
                mediationSession.hasAdSource(),
                getFeatures().hasAdFeature(),
                bindOnInit,
                mediationSession.getMediatorExtraData().getJson());
    }

    public BaseAdNetworkAdapter(MediationAdSession mediationSession, FeatureSet featureSet, boolean injectJsFirst) {
        // The three-argument form always binds on init, passing true for bindOnInit.
        this(mediationSession, featureSet, injectJsFirst, true);
    }

    @Override
    public void destroy() {
        // adAnalyzer is final, so it is destroyed but not cleared. blockController and adHolder
        // are set to null, which is why reload and getAdSdk check for null.
        if (adAnalyzer != null) {
            adAnalyzer.destroy();
        }
        if (blockController != null) {
            blockController.destroy();
            blockController = null;
        }
        if (adHolder != null) {
            adHolder.release();
            adHolder = null;
        }
        getEventDispatcher().unregisterSubscription(durationLimitListener);
        durationLimitListener = null;
        getEventDispatcher().unregisterSubscription(clickThresholdListener);
        clickThresholdListener = null;
        adBlocked = false;
        clickBlocked = false;
        super.destroy();
    }

    public final void initFullscreenListeners() {
        registerDurationLimit();
        registerClickThreshold();
    }

    /**
     * Checks whether the analyzer finds any of the given entries in the ad.
     *
     * @param blockSet Set of block words to check for in the web view.
     */
    public boolean isAnalyzedBy(Set<String> blockSet) {
        // Returns false without analyzing when the set is empty, when the holder or analyzer is
        // missing, or when the holder is not ready. For example, an empty set gives false however
        // the ad looks.
        if (!blockSet.isEmpty() && adHolder != null && adAnalyzer != null && adHolder.isReady()) {
            return adAnalyzer.checkBlocked(blockSet);
        }
        return false;
    }

    /**
     * Initializes the ad tracking with the provided parameters.
     *
     * @param unitId             The ad unit id.
     * @param adFormatType       The type of ad format.
     * @param dataEnricher       The data enricher.
     */
    public final void initAdTracking(String unitId, AdFormatType adFormatType, DataEnricher3 dataEnricher) {
        // The controller is initialized before the analyzer starts, because start receives it.
        // Both use the current adHolder, so loadAd must already have run.
        blockController.initialize(unitId, adHolder, adFormatType, dataEnricher);
        adAnalyzer.start(adHolder, blockController);
    }

    /**
     * Binds the ad data and starts the ad tracking.
     *
     * @param adObject     The ad object.
     * @param adData          The ad data.
     * @param adFormatType    The type of ad format.
     * @param dataEnricher    The data enricher.
     */
    public void bindAd(Object adObject, AdData2 adData, AdFormatType adFormatType, DataEnricher3 dataEnricher) {
        // loadAd has to come first, since initAdTracking reads adHolder. The placement id from
        // adData is used as the unit id.
        loadAd(adObject, adData);
        initAdTracking(adData.getPlacementId(), adFormatType, dataEnricher);
    }

    public final void registerClickThreshold() {
        // Only full-screen formats subscribe; banner and native adapters skip this and leave the
        // listener null.
        if (adFormat.isFullScreenFormat()) {
            clickThresholdListener = new EventBusParams<>(EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, new ThresholdCallback(this, 0));
            getEventDispatcher().registerSubscription(clickThresholdListener);
        }
    }

    public final void registerDurationLimit() {
        if (adFormat.isFullScreenFormat()) {
            durationLimitListener = new EventBusParams<>(EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, new ThresholdCallback(this, 1));
            getEventDispatcher().registerSubscription(durationLimitListener);
        }
    }

    public abstract void loadAd(Object object, AdData2 adData);

    /**
     * The analyzer is resumed before the expired value is applied as its delay. The single reason
     * goes out both as a one-element array event and as a one-element set to reportBlocked.
     */
    public Unit onTimeLimitExceeded(Long expired) {
        adAnalyzer.resume();
        adAnalyzer.setDelay(expired);
        AdBlockReason reason = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;

        getEventDispatcher().post(EventType.ON_AD_BLOCKED, new AdBlockReason[]{reason});
        HashSet<AdBlockReason> adBlockReasons = new HashSet<>();
        adBlockReasons.add(reason);
        reportBlocked(adBlockReasons);
        return Unit.INSTANCE;
    }

    public Unit onClickThresholdExceeded(ClickThresholdData.ClickThresholdItem clickThresholdItem) {
        adAnalyzer.resume();
        adAnalyzer.applyClickThreshold(clickThresholdItem);
        AdBlockReason reason = AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD;

        getEventDispatcher().post(EventType.ON_AD_BLOCKED, new AdBlockReason[]{reason});
        HashSet<AdBlockReason> adBlockReasons = new HashSet<>();
        adBlockReasons.add(reason);
        reportBlocked(adBlockReasons);
        return Unit.INSTANCE;
    }

    @Override
    public AdResult getResult() {
        // The result comes from the analyzer, not from the adBlocked flag.
        return adAnalyzer.getBlockResult();
    }

    @Override
    public void onStop() {
        adAnalyzer.resume();
    }

    @Override
    public void pause() {
        adAnalyzer.pause();
    }

    @Override
    public void reload() {
        if (blockController != null) {
            blockController.reloadDucFlag();
        }
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // DO_NOT_WAIT is the default; subclasses such as the InMobi interstitial override it.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        // adHolder is used without a null check, so this requires bindAd to have run and destroy
        // not to have run.
        adHolder.attachToActivity(activity);
        super.notifyActivityDisplayed(activity);
    }

    public final void reportBlocked(final Set<AdBlockReason> adBlockReasons) {
        // An incident is reported only when a reporter exists. It uses extractString(null), an
        // empty network-reason set and null tags, and adHolder must be non-null.
        if (getNetworkParams().getErrorReporter() != null) {
            getNetworkParams().getErrorReporter().onAdIncident2(getNetworkParams().getMediatorExtraData().getView(),
                    adFormat,
                    adHolder.getAdSdk(),
                    adHolder.extractString(null),
                    adHolder.getAdUnitId(),
                    getNetworkParams().getPublisherListener(),
                    adBlockReasons,
                    new HashSet<>(),
                    null,
                    null);
        }
    }

    public boolean isClickBlocked() {
        return clickBlocked;
    }

    public boolean isAdBlocked() {
        return adBlocked;
    }

    public void setAdBlocked(boolean adBlocked) {
        this.adBlocked = adBlocked;
    }

    public void setClickBlocked(boolean clickBlocked) {
        this.clickBlocked = clickBlocked;
    }

    @Override
    public AdSdk getAdSdk() {
        if (adHolder != null) {
            return adHolder.getAdSdk();
        }
        return AdSdk.NONE;
    }
}
