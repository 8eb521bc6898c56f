/*
 * Bridges events from the WebView analyzer back to the adapter that owns them. Queries about block
 * and click state are forwarded to the adapter. Block reports set the adapter's flags and post
 * ON_AD_BLOCKED on its event dispatcher, and they pass an incident to the session's error reporter
 * when one is configured. When an ad is extracted, the adapter's closed flag limits the work to
 * one pass: filter data and content type are posted, and a task is queued. The block check builds
 * a set from the holder's reference fields and the registry settings, asks the adapter whether the
 * analyzer matches it, and reports the outcome to the error reporter.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import unnamed.ActionCallback;

/**
 * Receives the ad session events of a {@link BaseAdNetworkAdapter}.
 */
public class AdEventListener implements AdSession {
    final BaseAdNetworkAdapter adapter;

    public AdEventListener(BaseAdNetworkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isClickBlocked() {
        return adapter.isClickBlocked();
    }

    @Override
    public boolean isAdBlocked() {
        return adapter.isAdBlocked();
    }

    @Override
    public void onAdExtracted() {
        // Once the adapter's closed flag is set, later calls return here. The flag is set before
        // any of the extraction work, so the filter data, task and content type are posted only
        // once until the flag is cleared elsewhere.
        if (adapter.getClosedFlag().get()) return;

        adapter.getClosedFlag().set(true);
        extractFilterData();
        TaskExecutor.getInstance().execute(new Task2(new ActionCallback(this, 7)));
        adapter.getEventDispatcher().post(EventType.ON_AD_TYPE_EXTRACTED, adapter.adHolder.getContentType());
    }

    private void dispatchBlockCheck() {
        handleBlockResult(checkAdBlocked());
    }

    /**
     * Any exception raised while building the set or checking it is logged and treated as not
     * blocked. In that case handleBlockResult reports the ad as analyzed on load, unless its
     * advertiser is filtered.
     */
    public final boolean checkAdBlocked() {
        BaseAdNetworkAdapter adapter = this.adapter;
        try {
            Set<String> dataset = WebViewUtils.buildBlockSet(adapter.adHolder.getAdRefFields(), AdSdkRegistry.getInstance().getSettings());
            return adapter.isAnalyzedBy(dataset);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    @Override
    public void reportBlockedAd(
            final WeakReference<WebView> targetRef,
            final Set<AdBlockReason> directAdBlockReasons,
            String primaryTag,
            String secondaryTag) {

        // The block controller's hook runs before the blocked flag changes. It is skipped after
        // destroy, which sets the controller to null.
        if (adapter.blockController != null) {
            adapter.blockController.onLoadHook();
        }
        // The reasons are copied into an array sized to the set, which becomes the ON_AD_BLOCKED
        // payload. An empty set gives a zero-length array.
        AdBlockReason[] reasonsArray = new AdBlockReason[directAdBlockReasons.size()];
        directAdBlockReasons.toArray(reasonsArray);

        // The steps run in this order: the adapter is marked blocked, onAdShown is called, the
        // event is posted, and then the incident is reported with an empty set of network reasons.
        adapter.setAdBlocked(true);
        adapter.onAdShown();
        adapter.getEventDispatcher().post(EventType.ON_AD_BLOCKED, reasonsArray);
        reportBlockedAdWithReasons(targetRef, directAdBlockReasons, new HashSet<>(), primaryTag, secondaryTag);
    }

    @Override
    public void reportBlockedAdWithReasons(final WeakReference<WebView> weakRef,
                                           final Set<AdBlockReason> blockReasons,
                                           final Set<AdBlockReason> netReasons,
                                           String primaryTag,
                                           String secondaryTag) {
        // The click-blocked flag is set even when no error reporter exists; the reporter branch
        // only adds the incident. If the WebView behind weakRef has been collected, extractString
        // receives null.
        adapter.setClickBlocked(true);
        if (adapter.getNetworkParams().getErrorReporter() != null) {
            adapter.getNetworkParams().getErrorReporter().onAdIncident2(
                    adapter.getNetworkParams().getMediatorExtraData().getView(),
                    adapter.adFormat,
                    adapter.adHolder.getAdSdk(),
                    adapter.adHolder.extractString (weakRef.get()),
                    adapter.adHolder.getAdUnitId(),
                    adapter.getNetworkParams().getPublisherListener(),
                    blockReasons,
                    netReasons,
                    primaryTag,
                    secondaryTag
            );
        }
    }

    /**
     * The method ends silently if the session params, the reporter or the holder is missing.
     * Advertiser filtering wins over the blocked flag: a filtered ad is reported as
     * NOT_ANALYZED_HOUSE_CAMPAIGN whatever the value of blocked. Only an unfiltered ad with
     * blocked false is reported as analyzed on load; a blocked, unfiltered ad reports nothing
     * here.
     */
    public final void handleBlockResult(boolean blocked) {
        MediationAdSession params = adapter.getNetworkParams();
        if (params == null) return;
        AdErrorReporter errorReporter = params.getErrorReporter();
        if (errorReporter == null) return;
        if (adapter.adHolder == null) return;
        Object ad = null;
        AdData2 mediatorExtraData = params.getMediatorExtraData();
        // The ad view stays null when the session has no mediator extra data, and null is what the
        // reporter then receives.
        if (mediatorExtraData != null) {
            ad = mediatorExtraData.getView();
        }
        AdSdk adSdk = adapter.adHolder.getAdSdk();
        String adUnitId = adapter.adHolder.getAdUnitId();
        AHListener publisherListener = params.getPublisherListener();

        AdFilterData filterData = adapter.adHolder.getFilterData();
        if (filterData != null && filterData.isAdvertiserFiltered()) {
            errorReporter.onAdNotVerified(
                    ad,
                    adapter.adFormat,
                    adSdk,
                    adUnitId,
                    DirectMediationAdNotVerifyReason.NOT_ANALYZED_HOUSE_CAMPAIGN,
                    publisherListener
            );
            return;
        }
        if (!blocked) {
            errorReporter.onAdAnalyzedOnLoad(ad, adapter.adFormat, adSdk, adUnitId, publisherListener);
        }
    }

    public final void extractFilterData() {
        if (adapter.adHolder == null) return;
        AdFilterData filterData = adapter.adHolder.getFilterData();
        if (filterData != null) {
            adapter.getEventDispatcher().post(EventType.ON_AD_FILTER_DATA_EXTRACTED, filterData);
        }
    }

    /**
     * Lets callers outside this class run the private dispatchBlockCheck on a given listener.
     */
    public static void runBlockCheck(AdEventListener listener) {
        listener.dispatchBlockCheck();
    }

    @Override
    public void onAdReleased() {
        adapter.onAdReleased();
    }
}
