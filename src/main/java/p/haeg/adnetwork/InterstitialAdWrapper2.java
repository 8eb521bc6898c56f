/*
 * Wraps an AppLovin MAX interstitial so the SDK can watch its load, display, hide and revenue
 * events and force-close it when blocked. Its own MaxAdListener (InterstitialListener2) is the
 * listener handed out, and it forwards events to the publisher's original listener. The atomic
 * flags and shownAdRef are state shared with that listener: it sets displayed and shownAdRef on
 * display and checks closeHandled on hide, while reset clears them on each new load. Revenue
 * callbacks are diverted by reflection into an internal listener that posts them on the event bus
 * and then passes them on to the publisher's listener.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Unit;

public class InterstitialAdWrapper2 extends AdAdapter<MaxInterstitialAd> {

    public final MaxAdListener adListener;
    public final MaxAdListener listener;
    /**
     * Set once a hide has been processed, so a second onAdHidden for the same display is ignored
     * until reset.
     */
    public final AtomicBoolean closeHandled = new AtomicBoolean(false);
    /**
     * Never cleared by reset, so the revenue hook is installed at most once per wrapper.
     */
    public final AtomicBoolean revenueHooked = new AtomicBoolean(false);
    /**
     * Set by the listener when the ad is shown; hide handling only runs after this is true.
     */
    public final AtomicBoolean displayed = new AtomicBoolean(false);

    public WeakReference<MaxAd> shownAdRef = null;

    public MaxAdRevenueListener publisherRevenueListener;

    // Internal listener we control
    public final MaxAdRevenueListener internalRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            if (eventBus != null)
                eventBus.post(
                        EventType.ON_REVENUE_EXTRACTED,
                        MaxMediationHelper.INSTANCE.toRevenueJson(ad)
                );
            if (publisherRevenueListener != null)
                publisherRevenueListener.onAdRevenuePaid(ad);
        }
    };

    /**
     * Starts at construction time, so a click within 200 ms of creating the wrapper is also
     * treated as a repeat.
     */
    public long lastClickTime;

    public InterstitialAdWrapper2(MediationParams cfg) {
        super(cfg);
        // The config's listener must be a MaxAdListener, or this cast throws.
        this.listener = (MaxAdListener) cfg.getListener();
        adListener = new InterstitialListener2(this);
        initState();
        this.lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void reset() {
        super.reset();
        if (adRef != null) {
            adRef.get();
        }
        // Clearing these lets the next loaded ad be displayed and hidden once again.
        closeHandled.set(false);
        displayed.set(false);
        if (shownAdRef != null) {
            shownAdRef.clear();
        }
        shownAdRef = null;
    }

    public final void notifyAdHidden() {
        // Forwards a hide only for an ad that was displayed and is still reachable; it goes
        // through adListener, so the closeHandled check applies.
        if (displayed.get() && shownAdRef != null && shownAdRef.get() != null)
            adListener.onAdHidden(shownAdRef.get());

    }

    public final void hookRevenueListener() {
        if (revenueHooked.get() || adRef == null || adRef.get() == null) return;
        // The flag is set before the reflection lookups, so a failed lookup is not retried.
        revenueHooked.set(true);
        if (AdUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) {
            MaxFullscreenAdImpl fullscreenAd =
                    ReflectionHelper.getFieldOfType(MaxFullscreenAdImpl.class, adRef.get(), 0);
            if (fullscreenAd == null) return;
            // The publisher's current listener is read before being replaced, so
            // internalRevenueListener can keep forwarding to it.
            publisherRevenueListener =ReflectionUtils.getFieldValue(fullscreenAd,"revenueListener", 1, MaxAdRevenueListener.class);

            // The listener is set on both the public ad object and its internal fullscreen
            // implementation, so revenue goes to the internal listener whichever object reports
            // it.
            adRef.get().setRevenueListener(internalRevenueListener);
            fullscreenAd.setRevenueListener(internalRevenueListener);
        }
    }

    @Override
    public Unit onBlocked(AdBlockReason[] adBlockReasons) {
        super.onBlocked(adBlockReasons);
        // When blocked, the adapter's listener is told the interstitial was hidden and tracking
        // stops; notifyAdHidden then runs the normal hide path once.
        if (AdUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener")) {
            MaxInterstitialAdapterListener listener = ReflectionHelper.getFieldById(ReflectionId.APPLOVIN_INTERSTITIAL_ADAPTER_LISTENER, MaxInterstitialAdapterListener.class, adRef.get(), 4);
            if (listener != null) {
                listener.onInterstitialAdHidden();
            }
            if (adTracker != null) {
                adTracker.onStop();
            }
            notifyAdHidden();
        }
        return Unit.INSTANCE;
    }

    public final Unit reportRevenue(Object o) {
        // The event payload is ignored; only the wrapped ad is passed to the helper.
        MaxMediationHelper.INSTANCE.injectFullscreenEnum(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void registerCloseListeners() {
        // Both force-close triggers, time limit and click threshold, run reportRevenue before the
        // ad is closed.
        eventCallbacks.add(new EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, o -> reportRevenue(o)));
        eventCallbacks.add(new EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, o -> reportRevenue(o)));
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public Object getAdListener() {
        return adListener;
    }

    @Override
    public AdData2 createAdInfo(MaxInterstitialAd maxInterstitialAd, String s, Object o) {
        // Besides building the info, this stores the ad unit id on the wrapper as a side effect.
        adUnitId = maxInterstitialAd.getAdUnitId();
        return new AdData2(AdSdk.MAX, maxInterstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }
}
