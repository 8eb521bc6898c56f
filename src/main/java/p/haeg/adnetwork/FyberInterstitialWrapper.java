/*
 * Turns a FairBid interstitial's listener events into calls on the shared ad-holder lifecycle, and
 * passes each event on to the app's own listener when one was supplied. The constructor reads that
 * listener from the params and calls initialize. getListener hands out interstitialListener. On
 * availability the state is reset and a new holder is built around a fresh AdData2 session. Show,
 * click and hide go to the holder first and then to the app. onHide resets state after closing the
 * holder, so the next onAvailable starts from a reset wrapper.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.interstitial.FyberInterstitialAd;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class FyberInterstitialWrapper extends AdAdapter<FyberInterstitialAd> {

    public final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAvailable(String s) {
            // Runs first so the holder built below replaces the previous load's state instead of
            // sitting alongside it.
            resetState();

            // createAdInfo ignores its last two arguments. The placement id is read from adRef and
            // becomes null if the ad reference is already empty.
            AdData2 adData = createAdInfo(adRef.get(), null, null);
            adData.setMediationId(s);

            // The factory may return null, which is why each holder call below is guarded.
            adHolder = new AdHolderFactory().create(new MediationAdSession(reporter, adData, adRef, eventBus, ahListener, inAppBidding));

            if (adHolder != null) {
                adHolder.onAdLoaded(adRef.get());
            }

            if (callback != null) {
                callback.onAvailable(s);
            }
        }

        @Override
        public void onUnavailable(String s) {
            if (callback != null) {
                callback.onUnavailable(s);
            }
        }

        @Override
        public void onShow(String s, ImpressionData impressionData) {
            reporter.markDisplayed();

            if (adHolder != null) {
                adHolder.onAdShown(adRef.get());
            }

            if (callback != null) {
                callback.onShow(s, impressionData);
            }
        }

        @Override
        public void onShowFailure(String s, ImpressionData impressionData) {
            if (callback != null) {
                callback.onShowFailure(s, impressionData);
            }
        }

        @Override
        public void onClick(String s) {
            if (adHolder != null) {
                adHolder.onAdClicked();
            }

            if (callback != null) {
                callback.onClick(s);
            }
        }

        @Override
        public void onHide(String s) {
            if (adHolder != null) {
                adHolder.onAdClosed();
            }

            // The holder is told it closed before the reset drops it, and the app hears about the
            // hide only after both.
            resetState();

            if (callback != null) {
                callback.onHide(s);
            }
        }

        @Override
        public void onRequestStart(String s, String s1) {
            if (callback != null) {
                callback.onRequestStart(s, s1);
            }
        }
    };
    /**
     * The app's listener from the params, possibly null, so every forward checks it. The
     * constructor's cast throws ClassCastException if the params carry a different listener type.
     */
    public final InterstitialListener callback;


    public FyberInterstitialWrapper(AdParams params) {
        super(params);

        callback = (InterstitialListener) params.getAdListener();
        initialize();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public AdData2 createAdInfo(FyberInterstitialAd ad, String s, Object o) {
        // With no ad the AdData2 gets a null placement id rather than throwing.
        return new AdData2(AdSdk.FYBER, ad != null ? ad.getPlacementId() : null, AdFormat.INTERSTITIAL);
    }

    @Override
    public Object getListener() {
        return interstitialListener;
    }

    @Override
    public void registerLimits() {

    }

}
