/*
 * Wraps a MAX rewarded ad so its events, revenue and blocking pass through the SDK's lifecycle,
 * while MaxRewardedListener handles the ad events by changing the public fields here. On each load
 * the wrapper puts its own revenue listener into the ad, locating it by reflection. That listener
 * posts revenue JSON to the event bus and then calls the listener it replaced, and resetState puts
 * that original back. Blocking calls the network adapter listener's hidden callback and replays
 * onAdHidden for the last displayed ad. The toggle config is read at construction and again on
 * onReset.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Unit;

public class MaxRewardedWrapper extends AdAdapter<MaxRewardedAd> {

    /**
     * The app's listener from the params, possibly null, so every forward in MaxRewardedListener
     * checks it.
     */
    public final MaxRewardedAdListener callback;

    /**
     * Starts at construction time and feeds the listener's 200 ms click debounce.
     */
    public long lastClickTime;
    /**
     * isHidden and isDisplayed are set by the listener and cleared by resetState on each load.
     */
    public final AtomicBoolean isHidden = new AtomicBoolean(false);
    public final AtomicBoolean isRevenueHooked = new AtomicBoolean(false);
    public final AtomicBoolean isDisplayed = new AtomicBoolean(false);
    /**
     * The listener that was on the ad before hooking. Revenue events are chained to it, and
     * resetState restores it.
     */
    public MaxAdRevenueListener maxRevenueListener;
    public WeakReference<MaxAd> lastAdRef = null;
    public ToggleLambda toggle;

    /**
     * Created during field initialisation, so it holds this wrapper before the constructor body
     * runs.
     */
    public final MaxRewardedAdListener rewardedListener = new MaxRewardedListener(this);

    public final MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            if (eventBus != null) {
                eventBus.post(EventType.ON_REVENUE_EXTRACTED, MaxMediationHelper.INSTANCE.toRevenueJson(maxAd));
            }
            if (maxRevenueListener != null) {
                maxRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    public MaxRewardedWrapper(AdParams params) {
        super(params);
        // toggle is read before the listener is cast and initialize runs.
        loadRewardedHolder();
        callback = (MaxRewardedAdListener) params.getAdListener();

        initialize();

        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public AdData2 createAdInfo(MaxRewardedAd ad, String variant, Object original) {
        // Also records adUnitId as a side effect, and needs a non-null ad.
        adUnitId = ad.getAdUnitId();
        return new AdData2(AdSdk.MAX, ad, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public Object getListener() {
        return rewardedListener;
    }

    // region limitations checkers logic
    @Override
    public void registerLimits() {
        // Both force-close warning events are routed to onRevenue.
        eventParams.add(new EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                t -> onRevenue(t)
        ));
        eventParams.add(new EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
                t -> onRevenue(t)
        ));
    }

    @Override
    public Unit onBlock(AdBlockReason[] blockReason) {
        super.onBlock(blockReason);
        // Runs only when the adapter listener class is present. It is then found by reflection in
        // the ad's object graph and told the ad was hidden, before the hide is replayed.
        if (AdUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener adapterListener = ReflectionHelper.findById(ReflectionId.APPLOVIN_REWARDED_ADAPTER_LISTENER, MaxRewardedAdapterListener.class, adRef.get(), 4);
            if (adapterListener != null) {
                adapterListener.onRewardedAdHidden();
            }
            notifyHidden();
        }
        return Unit.INSTANCE;
    }

    public final void notifyHidden() {
        // The replay needs a recorded display and a ready ad still referenced weakly, and the
        // listener then applies its own once-per-display check.
        if (isDisplayed.get()) {
            if (lastAdRef != null && lastAdRef.get() != null) {
                rewardedListener.onAdHidden(lastAdRef.get());
            }
        }
    }
    // endregion

    @Override
    public void resetState() {
        super.resetState();
        if (isRevenueHooked.get() && adRef != null && adRef.get() != null) {
            // Puts the original revenue listener back and clears the flag, so hookRevenueListener
            // hooks again on the next load.
            adRef.get().setRevenueListener(maxRevenueListener);
            isRevenueHooked.set(false);
        }
        isHidden.set(false);
        isDisplayed.set(false);
        if (lastAdRef != null) {
            lastAdRef.clear();
        }
        lastAdRef = null;
    }

    @Override
    public void onStop() {
        /* nothing to do */
    }

    @Override
    public void onStart() {
        /* nothing to do */
    }

    public final void hookRevenueListener() {
        // The flag is set before the reflective lookup, so a lookup that finds nothing is not
        // retried until resetState clears the flag.
        if (!isRevenueHooked.get() && adRef != null && adRef.get() != null) {
            isRevenueHooked.set(true);
            if (AdUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxRewardedAdImpl")) {
                MaxRewardedAdImpl adImpl = ReflectionHelper.findByType(MaxRewardedAdImpl.class, adRef.get(), 0);
                if (adImpl != null) {
                    // The existing listener is read from the impl first so it can be chained and
                    // restored. The wrapper's listener then goes on both the public ad and its
                    // impl.
                    maxRevenueListener = ReflectionUtils.getFieldValue(adImpl, "revenueListener", 2, MaxAdRevenueListener.class);
                    adRef.get().setRevenueListener(revenueListener);
                    adImpl.setRevenueListener(revenueListener);
                }
            }
        }
    }

    public final void loadRewardedHolder() {
        toggle = (ToggleLambda) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }
    public final Unit onRevenue(Object ad) {
        MaxMediationHelper.INSTANCE.injectFullscreenEnum(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void onReset() {
        super.onReset();
        // The toggle is read again after the base reset.
        loadRewardedHolder();
    }
}
