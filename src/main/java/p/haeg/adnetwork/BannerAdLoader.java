/*
 * Wraps a banner view by swapping its listener for an inner one that forwards to the cached
 * original. On load it builds the ad data, attaches a paid-event tracker and runs reporting on
 * TaskExecutor, then tells the original listener on the main thread. Destroy puts the original
 * listener back on the view. cacheOriginalListener has to run before installInnerListener, because
 * caching afterwards would store the inner listener and its forwarding would call itself.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.AdEventListener;
import unnamed.BannerView;
import unnamed.PaidEventHandler;
import unnamed.Unit;

public class BannerAdLoader extends AdAdapter<BannerView> {
    public AdEventListener adListener = null;
    public PaidEventListener impressionTracker = null;

    public BannerAdLoader(MediationParams mediationParams) {
        super(mediationParams);
        setupListeners();
    }

    /**
     * Main task: cache the original listener
     */
    @Override
    public void cacheOriginalListener() {
        adListener = adReference.get().getAdListener();
    }

    /**
     * Main task: Swap the listeners with an inner listener
     */
    @Override
    public void installInnerListener() {
        if (adReference != null && adReference.get() != null) {
            adReference.get().setAdListener(innerListener);
        }
    }

    public final void ensureImpressionTracker() {
        if (impressionTracker != null) {
            return;
        }

        // The tracker reads and replaces the view's paid-event listener through these two
        // accessors, which dereference adReference without a null check.
        impressionTracker = new PaidEventListener(
                this::getPaidEventListener,
                this::setPaidEventListener,
                scope,
                eventDispatcher,
                new AdNetworkRevenueSyncer(scope, eventDispatcher)
        );
    }

    public final AdEventListener innerListener = new BannerListener2(this);

    /**
     * Also records the view's ad unit id in adUnitId as a side effect.
     */
    public AdData2 createAdInstance(BannerView originalAd, String adTag, Object customFormatId) {
        adUnitId = originalAd.getAdUnitId();
        return new AdData2(com.mibefen.sdk.engine.AdSdk.ADMOB, originalAd, com.mibefen.sdk.engine.adformat.AdFormat.BANNER, adUnitId);
    }

    @Override
    public void handleAdLoaded(Object obj) {
        if (verifier != null) {
            verifier.markLoaded();
        }
        // A non-null reason means the ad is not verified: the original listener is told of the
        // load directly, and the reason is reported below.
        DirectMediationAdNotVerifyReason result = SdkSettings.instance.getNotVerifyReason();
        if (adReference != null && adReference.get() != null && result == null) {

            ensureImpressionTracker();

            // Uses the mediated adapter's name when the response gives one, otherwise the default
            // SDK's name. It reaches handleResponse as that method's second argument.
            String adapterInfo = adReference.get().getResponseInfo() != null ? adReference.get().getResponseInfo().getAdapterName() : AdSdk.ADMOB.getName();
            AdData2 adData = createAdInstance(adReference.get(), null, null);

            if (adReference.get().getAdSize() != null) {
                adData.setDimensions(new AdDimensions(com.mibefen.sdk.engine.adformat.AdFormat.BANNER, adReference.get().getAdSize().width, adReference.get().getAdSize().height));
            }
            // handleResponse runs on the executor first; postAdLoadedTask then delivers the
            // original listener's onAdLoaded on the main thread.
            TaskExecutor.getInstance().executeTask(new Task2(() -> handleResponse(adData, adapterInfo)), this::postAdLoadedTask);
        } else if (adListener != null) {
            adListener.onAdLoaded();
        }

        if (result != null && verifier != null) {
            verifier.reportNotVerified(adReference != null ? adReference.get() : null, com.mibefen.sdk.engine.adformat.AdFormat.BANNER, AdSdk.NONE, adReference != null && adReference.get() != null ? adReference.get().getAdUnitId() : "", result, publisherListener);
        }
    }

    private void postAdLoadedTask(@Nullable Object obj) {
        AdUtils.runOnMainThread(() -> notifyAdLoaded());
    }

    @Override
    public void prepare() {

    }

    @Override
    public Object getAdRequest() {
        return null;
    }

    @Override
    public void destroy() {
        // The original listener is restored before base cleanup so the view keeps reporting to the
        // publisher's listener after this loader is gone.
        if (impressionTracker != null) {
            impressionTracker.release();
            impressionTracker = null;
        }
        if (adReference != null && adReference.get() != null) {
            adReference.get().setAdListener(adListener);
        }
        super.destroy();
    }

    private void notifyAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
            afterAdLoaded();
        }
    }

    @Nullable
    private PaidEventHandler getPaidEventListener() {
        return adReference.get().getOnPaidEventListener();
    }

    private Unit setPaidEventListener(PaidEventHandler paidEventListener) {
        adReference.get().setOnPaidEventListener(paidEventListener);
        return Unit.INSTANCE;
    }

    /**
     * Returns early if the view has been released. After reporting, a skipped adapter gets no
     * onAdLoaded and the tracker is not told that a syncer was created.
     */
    private void handleResponse(@NonNull AdData2 adData, String failText) {
        if (adReference == null || adReference.get() == null) {
            return;
        }
        AdUtils3.reportBidWinner(adReference.get().getResponseInfo(), adData);
        AdUtils3.reportAdmobBidWinner(adReference.get(), adData, failText);
        reportAdLoaded(adReference.get(), adData, failText);
        if (shouldSkipAdapter(params, com.mibefen.sdk.engine.adformat.AdFormat.BANNER)) {
            return;
        }
        adapter = params.getAdapter();
        if (adapter != null) {
            adapter.onAdLoaded(params.getLoadedAd());
            if (impressionTracker != null) {
                impressionTracker.notifySyncerCreated(true);
            }
        }
    }
}
