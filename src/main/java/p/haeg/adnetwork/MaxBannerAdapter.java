/*
 * Adapter around a MAX banner view. The publisher listener comes from the mediation params or,
 * failing that, is read from the view through MaxMediationHelper. attachListener swaps in a
 * MaxBannerAdListener and detachListener puts the publisher listener back. followRevenueAttach
 * runs at most once per loadedFlag and replaces the view's revenue listener with one that posts
 * revenue JSON on the event bus and then forwards to the original listener.
 */
package p.haeg.adnetwork;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MaxBannerAdapter extends AdAdapter<MaxAdView> {

    @Nullable
    public MaxAdViewAdListener userListener;
    /**
     * Set on the first followRevenueAttach call made while the view is held, after which later
     * calls return at once; onReset leaves it set.
     */
    public final AtomicBoolean loadedFlag = new AtomicBoolean(false);
    public MaxAdRevenueListener revenueListener;
    /**
     * Set only after the outer view has received the wrapper, and read by detachListener to decide
     * whether to restore revenueListener.
     */
    private volatile boolean revenueHooked = false;


    public MaxBannerAdapter(MediationParams mediationParams) {
        super(mediationParams);
        if (mediationParams.getPublisherListener() instanceof MaxAdViewAdListener) {
            userListener = (MaxAdViewAdListener) mediationParams.getPublisherListener();
        }
        init();
    }

    @Override
    public void createListener() {
        // Any exception during the lookup is swallowed, which leaves userListener null.
        try {
            if (userListener == null) {
                Object listener = MaxMediationHelper.INSTANCE.getAdListener(adReference.get());
                if (listener instanceof MaxAdViewAdListener) {
                    userListener = (MaxAdViewAdListener) listener;
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public Object getAdListenerToken() {
        return adListener;
    }

    @Override
    public void attachListener() {
        // The swap happens only when a publisher listener is known; otherwise the view keeps its
        // own listener and MaxBannerAdListener receives nothing. adReference must hold a view
        // here.
        if (userListener != null) {
            adReference.get().setListener(adListener);
        }
    }

    @Override
    public void detachListener() {
        if (adReference != null && adReference.get() != null) {
            adReference.get().setListener(userListener);
            // Restores the revenue listener captured in followRevenueAttach, only if that step
            // replaced it.
            if (revenueHooked) {
                adReference.get().setRevenueListener(revenueListener);
            }
        }
        super.detachListener();
    }

    @Override
    public void onReset() {
    }

    public final MaxAdViewAdListener adListener = new MaxBannerAdListener(this);

    /**
     * Posts ON_REVENUE_EXTRACTED with the ad's revenue JSON and then forwards to the captured
     * original listener, if any.
     */
    public final MaxAdRevenueListener revenueListenerImpl = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            if (eventBus != null) {
                eventBus.post(AdEventType.ON_REVENUE_EXTRACTED, MaxMediationHelper.INSTANCE.toRevenueJson(ad));
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    };

    // Replaces the revenue listener on the view and its internal implementation once,
    // keeping the original one so revenue events are still forwarded to it
    public final void followRevenueAttach() {
        // If the view is gone, the flag stays false so a later call can try again.
        if (loadedFlag.get()) return;
        if (adReference != null && adReference.get() != null) {
            loadedFlag.set(true);
            // Checks that MaxAdViewImpl is present before touching it, and stops there if it is
            // not.
            if (AdUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxAdViewImpl")) {
                MaxAdViewImpl maxAdView = ReflectionHelper.findFieldOfType(com.applovin.impl.mediation.ads.MaxAdViewImpl.class, adReference.get(), 0);
                if (maxAdView != null) {
                    // Captures the listener held in the implementation's "revenueListener" field
                    // so that revenueListenerImpl can forward to it.
                    revenueListener = ReflectionUtils.getFieldValue(
                            maxAdView, "revenueListener", 1,
                            MaxAdRevenueListener.class);
                    adReference.get().setRevenueListener(revenueListenerImpl);
                    revenueHooked = true;
                    maxAdView.setRevenueListener(revenueListenerImpl);
                }
            }
        }
    }

    public AdData2 createAdData(MaxAdView maxAd, String creativeId, Object extra) {
        // Also stores the view's ad unit id in the adapter's adUnitId field.
        adUnitId = maxAd.getAdUnitId();
        return new AdData2(AdSdk.MAX, maxAd, AdFormat.BANNER, adUnitId);
    }

}
