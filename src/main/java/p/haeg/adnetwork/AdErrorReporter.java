/*
 * Turns ad verification and incident results into callbacks for the publisher listener, or for a
 * custom AdIncidentNotifier that takes the publisher's place for incidents. Two flags gate the
 * flow: blocked is set by the first incident with block reasons, and closed is set by markClosed.
 * Once either flag is set, analyzed and not-verified notices stop. Publisher callbacks are posted
 * through the AdUtils main-thread helpers, and incident callbacks for a full-screen ad that may
 * still be showing wait 800 ms. reset and destroy swap in fresh flags, and destroy also releases
 * and drops the custom notifier.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult;
import com.mibefen.sdk.engine.listeners.AHAnalyze;
import com.mibefen.sdk.engine.listeners.AHIncident;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo;
import com.mibefen.sdk.engine.listeners.AdIncidentInfo;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdErrorReporter {

    /**
     * Both flags are read through the field each time, so a posted lambda sees whatever flag
     * object the field holds when it runs.
     */
    public AtomicBoolean blocked;
    public AtomicBoolean closed;

    public AdIncidentNotifier customListenerWrapper = null;

    public AdErrorReporter() {
        initFlags();
    }

    public void reset() {
        initFlags();
    }

    public void destroy() {
        initFlags();
        if (customListenerWrapper != null) {
            customListenerWrapper.release();
        }
        customListenerWrapper = null;
    }

    /**
     * Builds new AtomicBoolean objects rather than setting the old ones to false, so anything
     * still holding an old flag object keeps its old value.
     */
    public final void initFlags() {
        blocked = new AtomicBoolean(false);
        closed = new AtomicBoolean(false);
    }

    public void setCustomListener(AdIncidentNotifier adIncidentNotifier) {
        customListenerWrapper = adIncidentNotifier;
    }

    public AdIncidentNotifier getCustomListener() {
        return this.customListenerWrapper;
    }

    public void onAdNotVerified(Object adView, AdFormat adFormat, AdSdk adNetwork, String adUnitId, DirectMediationAdNotVerifyReason reason, AHListener listener) {

        // Once the ad was blocked or closed, a not-verified notice is dropped for both the custom
        // notifier and the publisher.
        if (closed.get() || blocked.get()) {
            return;
        }

        // The custom notifier hears about it even when no publisher listener is passed.
        if (customListenerWrapper != null) {
            customListenerWrapper.notifyAdNotVerified(adView, adFormat, reason, adNetwork, adUnitId);
        }

        if (listener == null) {
            return;
        }

        // The not-verify reason is mapped through toAnalyzedResult. For example, TIMEOUT becomes
        // WILL_ANALYZE_ON_DISPLAY.
        AdAnalyzedInfo info = new AdAnalyzedInfo(toAnalyzedResult(reason));
        info.setView(adView);
        info.setAdFormat(adFormat);
        info.setUnitId(adUnitId);
        info.setAdNetwork(adNetwork);

        // Only listeners that implement AHAnalyze get onAdAnalyzed; a plain AHListener gets
        // nothing here.
        if (listener instanceof AHAnalyze) {
            AdUtils.runOnMainThread(() -> notifyAnalyzedDirect(listener, info));
        }
    }

    private void notifyAnalyzedDirect(AHListener listener, AdAnalyzedInfo info) {
        ((AHAnalyze) listener).onAdAnalyzed(info);
        onAnalyzed(info);
    }

    public void onAdAnalyzedOnLoad(Object adView, AdFormat adFormat, AdSdk adNetwork, String adUnitId, AHListener listener) {

        if (closed.get() || blocked.get()) {
            return;
        }

        if (customListenerWrapper != null) {
            // The custom notifier gets buildIncidentInfo here rather than an analyzed callback.
            customListenerWrapper.buildIncidentInfo(adView, adFormat, adNetwork, adUnitId);
        }

        if (listener == null) {
            return;
        }

        AdAnalyzedInfo info = new AdAnalyzedInfo(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD);

        info.setView(adView);
        info.setAdFormat(adFormat);
        info.setUnitId(adUnitId);
        info.setAdNetwork(adNetwork);
        if (listener instanceof AHAnalyze) {
            AdUtils.runOnMainThread(() -> notifyAnalyzed(listener, info));
        }
    }

    private void notifyAnalyzed(AHListener listener, AdAnalyzedInfo info) {
        ((AHAnalyze) listener).onAdAnalyzed(info);
        onAnalyzed(info);
    }

    public void onAdIncident2(Object adView, AdFormat adFormat, AdSdk adNetwork, String creativeId, String adUnitId, AHListener listener,
                              Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons, String userDefineApp, String userDefineDomain) {

        // With both sets empty there is nothing to report, and the flags stay untouched.
        if (blockReasons.isEmpty() && reportReasons.isEmpty()) {
            return;
        }

        // Read before the set below, so it tells whether an earlier incident already blocked this
        // ad. That value limits onAdBlocked and the custom report to the first block.
        boolean wasAlreadyBlocked = blocked.get();

        if (!blockReasons.isEmpty()) {
            blocked.set(true);
        }

        // True for any non-full-screen format and for a full-screen ad not yet closed. Example: an
        // interstitial still showing gives true and a delay of 800 ms; after markClosed it gives
        // false and no delay.
        boolean shouldLoadNextAd = !adFormat.isFullScreenFormat() || !closed.get();

        // A custom listener wrapper takes over the notification; the publisher listener is not called then
        if (customListenerWrapper != null) {
            // The custom notifier reports only until a block has happened. A later incident on an
            // already blocked ad is logged and dropped, while report-only incidents before any
            // block still go through.
            if (!wasAlreadyBlocked) {
                customListenerWrapper.reportIncident(adView, adFormat, adNetwork, creativeId, adUnitId,
                        blockReasons, reportReasons, userDefineApp, userDefineDomain,
                        shouldLoadNextAd, closed.get());
            } else {
                ErrorLogger.warn("Was already blocked, skipping another customMediationListenerWrapper.onAdIncident call!");
            }
            return;
        }

        if (listener != null) {
            AdIncidentInfo info = new AdIncidentInfo(blockReasons.toArray(new AdBlockReason[0]), reportReasons.toArray(new AdBlockReason[0]),
                    shouldLoadNextAd, userDefineApp, userDefineDomain);
            info.setView(adView);
            info.setAdFormat(adFormat);
            info.setUnitId(adUnitId);
            info.setAdNetwork(adNetwork);
            info.setCreativeId(creativeId);

            // Logged at once, even though the callbacks below may run later.
            logIncident(info);

            long delay = getLoadDelay(shouldLoadNextAd, adFormat);

            // The lambda reads closed again when it runs, so an ad closed during the delay changes
            // shouldLoadNewAd for onAdBlocked.
            AdUtils.runOnMainThreadDelayed(() -> notifyIncident(blockReasons, wasAlreadyBlocked, info, adFormat, listener, shouldLoadNextAd), delay);
        }
    }

    public void logIncident(AdIncidentInfo info) {
        // The message is built only with debug enabled. Empty user-defined app and domain lines
        // are left out, and a missing view prints an empty hash.
        if (SdkSettings.INSTANCE.isDebugEnabled()) {
            String logMsg = "MibeFen Incident Detected - \n" +
                    " AdNetwork: " + (info.getAdNetwork() != null ? info.getAdNetwork() : "") + "\n" +
                    " AdFormat: " + (info.getAdFormat() != null ? info.getAdFormat().name() : "") + "\n" +
                    " AdUnitId: " + info.getUnitId() + "\n" +
                    " CreativeId: " + info.getCreativeId() + "\n" +
                    " Blocking Reasons: " + Arrays.toString(info.getBlockReasons()) + "\n" +
                    " Reporting Reasons: " + Arrays.toString(info.getReportReasons()) + "\n" +
                    " ShouldLoadNewAd: " + info.getShouldLoadNewAd() +
                    (!TextUtils.isEmpty(info.getUserDefineApp()) ? "\n User Define App: " + info.getUserDefineApp() : "") +
                    (!TextUtils.isEmpty(info.getUserDefineDomain()) ? "\n User Define Domain: " + info.getUserDefineDomain() : "") + "\n" +
                    " AdView Object HashCode: " + (info.getView() != null ? info.getView().hashCode() : "");

            ErrorLogger.log(logMsg);
        }
    }

    /**
     * TIMEOUT and AD_VALIDATED_ON_DISPLAY share one result. Any reason not listed falls to the
     * unsupported-network result.
     */
    public final AHAdAnalyzedResult toAnalyzedResult(DirectMediationAdNotVerifyReason reason) {
        switch (reason) {
            case NOT_ANALYZED_HOUSE_CAMPAIGN:
                return AHAdAnalyzedResult.NOT_ANALYZED_HOUSE_CAMPAIGN;
            case TIMEOUT:
            case AD_VALIDATED_ON_DISPLAY:
                return AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY;
            case NOT_ANALYZED_SDK_NOT_INITIALIZED:
                return AHAdAnalyzedResult.NOT_ANALYZED_SDK_NOT_INITIALIZED;
            case NOT_ANALYZED_INITIALIZATION_IN_PROGRESS:
                return AHAdAnalyzedResult.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS;
            case NOT_ANALYZED_POLICY_UNAVAILABLE:
                return AHAdAnalyzedResult.NOT_ANALYZED_POLICY_UNAVAILABLE;
            default:
                return AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH;
        }
    }

    private void notifyIncident(Set<AdBlockReason> blockReasons, boolean wasAlreadyBlocked,
                                AdIncidentInfo info, AdFormat adFormat, AHListener listener, boolean shouldLoadNextAd) {

        // onAdBlocked fires only for the first block. Here shouldLoadNewAd is true for a
        // non-fullscreen ad, or for a fullscreen ad that is still open at delivery.
        if (!blockReasons.isEmpty() && !wasAlreadyBlocked) {
            // Recomputed from the current closed flag rather than the captured value, since up to
            // 800 ms may have passed.
            info.setShouldLoadNewAd(!adFormat.isFullScreenFormat() || !closed.get());
            listener.onAdBlocked(info);
            onIncident(info);
        }

        if (listener instanceof AHIncident) {
            // The same info object is reused after onAdBlocked returns. The incident callback sees
            // false for a report-only incident, and otherwise the value captured at report time.
            info.setShouldLoadNewAd(!blockReasons.isEmpty() && shouldLoadNextAd);
            ((AHIncident) listener).onAdIncident(info);
        }
    }

    public void markClosed() {
        // After this, full-screen incidents get shouldLoadNextAd false and no delay, and analyzed
        // and not-verified notices are dropped.
        closed.set(true);
    }

    public boolean hasCustomListener() {
        return this.customListenerWrapper != null;
    }

    public final long getLoadDelay(boolean shouldLoadNextAd, AdFormat adFormat) {
        // Example: a rewarded ad still open gives 800 ms, while a non-full-screen format or a
        // closed full-screen ad gives 0.
        return (shouldLoadNextAd && adFormat.isFullScreenFormat()) ? 800L : 0L;
    }

    /**
     * Empty hooks that run after onAdAnalyzed and after onAdBlocked respectively.
     */
    public final void onAnalyzed(AdAnalyzedInfo info) {
    }

    public final void onIncident(AdIncidentInfo info) {

    }
}
