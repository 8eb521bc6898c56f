/*
 * Intercepts the callbacks of an InMobi interstitial so the mediation layer can track the ad while
 * the app still receives every event. adEventListener is set on the ad held by adRef. Each
 * override either handles the event itself or passes it to a notify method, and then forwards it
 * to externalListener when one exists. A successful load is routed through AdNetworkRouter to
 * obtain adWrapper, which later receives display, click, close and stop events. externalListener
 * is built by reflection in createListener, and destroy hands it back to the ad so that the ad's
 * later callbacks go straight to it.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class InMobiInterstitialAdapter extends AdAdapter<InMobiInterstitial> {

    /**
     * The app-facing listener; it is null from construction until createListener runs and again
     * after destroy, so every forward checks it.
     */
    public InterstitialAdEventListener externalListener;

    public final InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {

        public void notifyAdImpression(InMobiInterstitial inMobiInterstitial) {
            // Calls the listener base class's own impression handler before forwarding; this
            // adapter does nothing else with impressions.
            super.onAdImpression(inMobiInterstitial);
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdImpression(inMobiInterstitial);
            }
        }

        // Load failures are only forwarded; neither adWrapper nor the base ad is notified.
        public void notifyAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
            }
        }

        public void notifyAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (InMobiInterstitialAdapter.this.adWrapper != null) {
                InMobiInterstitialAdapter.this.adWrapper.onAdClicked();
            }
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdClicked(inMobiInterstitial, map);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // Dismissal closes and then stops the wrapper, in that order, before the app is told.
            if (InMobiInterstitialAdapter.this.adWrapper != null) {
                InMobiInterstitialAdapter.this.adWrapper.onAdClosed();
                InMobiInterstitialAdapter.this.adWrapper.onStop();
            }
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdDismissed(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdDisplayFailed(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            // The base ad is marked displayed even when no wrapper exists; the wrapper receives
            // the ad held by adRef rather than the callback argument.
            InMobiInterstitialAdapter.this.adBase.markDisplayed();
            if (InMobiInterstitialAdapter.this.adWrapper != null) {
                InMobiInterstitialAdapter.this.adWrapper.onAdDisplayed(InMobiInterstitialAdapter.this.adRef.get());
            }
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdDisplayed(inMobiInterstitial, adMetaInfo);
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdWillDisplay(inMobiInterstitial);
            }
        }

        public void notifyAdsAvailable(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            // handleLoad runs before the routing below, whatever the routing decides.
            InMobiInterstitialAdapter.this.handleLoad();
            AdSdk adSdk;
            String buyerName;
            // Bidding responses name the actual buyer; fall back to the InMobi name otherwise
            if (adMetaInfo.getBidInfo() != null) {
                JSONObject bidInfo = adMetaInfo.getBidInfo();
                adSdk = AdSdk.INMOBI;
                // Example: bid info with a buyerName of X yields X, and bid info without that key
                // yields the InMobi SDK name; adSdk is INMOBI in both branches.
                buyerName = bidInfo.optString("buyerName", adSdk.getName());
            } else {
                adSdk = AdSdk.INMOBI;
                buyerName = adSdk.getName();
            }
            // The ad data is built from the adRef ad and then given the creative id and SDK;
            // buildAdInstance combines it with the buyer name for routing.
            AdData adData = InMobiInterstitialAdapter.this.createAdData(InMobiInterstitialAdapter.this.adRef.get(), null, null);
            adData.setCreativeId(adMetaInfo.getCreativeID());
            adData.setAdSdk(adSdk);
            AdLoadResult resolveAndCreateAdapter = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(InMobiInterstitialAdapter.this.buildAdInstance(InMobiInterstitialAdapter.this.adRef.get(), adData, buyerName));
            // Only when validateAdResult returns false for the routed result is adWrapper replaced
            // and the app told the load succeeded; otherwise no success callback reaches the app
            // from here.
            if (!InMobiInterstitialAdapter.this.validateAdResult(resolveAndCreateAdapter, AdFormat.REWARDED)) {
                InMobiInterstitialAdapter.this.adWrapper = resolveAndCreateAdapter.getAdWrapper();
                if (InMobiInterstitialAdapter.this.adWrapper != null) {
                    // The wrapper is handed the router's loaded ad, not the callback's
                    // interstitial.
                    InMobiInterstitialAdapter.this.adWrapper.onAdLoaded(resolveAndCreateAdapter.getLoadedAd());
                }
                if (InMobiInterstitialAdapter.this.externalListener != null) {
                    InMobiInterstitialAdapter.this.externalListener.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                }
            }
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onUserLeftApplication(inMobiInterstitial);
            }
        }

        public void notifyAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
            }
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onRewardsUnlocked(inMobiInterstitial, map);
            }
        }

        // This override and the later ones for load failure, load success, click and impression
        // delegate to the matching notify method above, so each event is handled in one place.
        @Override
        public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            notifyAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
        }

        @Override
        public void onRequestPayloadCreated(byte[] bArr) {
            // Payload events are forwarded after the base class's own handling and never involve
            // adWrapper.
            super.onRequestPayloadCreated(bArr);
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onRequestPayloadCreated(bArr);
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            if (InMobiInterstitialAdapter.this.externalListener != null) {
                InMobiInterstitialAdapter.this.externalListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            notifyAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            notifyAdsAvailable(inMobiInterstitial, adMetaInfo);
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            notifyAdClicked(inMobiInterstitial, map);
        }

        @Override
        public void onAdImpression(InMobiInterstitial inMobiInterstitial) {
            notifyAdImpression(inMobiInterstitial);
        }
    };

    public InMobiInterstitialAdapter(MediationParams mediationParams) {
        super(mediationParams);
        // externalListener is set to null before setupListeners, so forwarding finds no app
        // listener until createListener assigns one.
        this.externalListener = null;
        setupListeners();
    }

    @Override
    public Object getAdViewListener() {
        // Interstitials have no view listener; callbacks are attached directly to the ad in
        // attachListener.
        return null;
    }

    public AdData createAdData(InMobiInterstitial interstitial, String s, Object o) {
        // The string and object arguments are ignored; the ad data records InMobi and the ad
        // object itself.
        return new AdData(AdSdk.INMOBI, interstitial, AdFormat.REWARDED);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void createListener() {
        // The app listener is produced by reflection from the ad held by adRef.
        this.externalListener = (InterstitialAdEventListener) ReflectionHelper.create(ReflectionId.INMOBI_REWARDED_LISTENER, InterstitialAdEventListener.class, this.adRef.get(), 3);
    }

    @Override
    public void attachListener() {
        WeakReference<InMobiInterstitial> weakReference = this.adRef;
        // If the ad was never set or has been collected, no listener is attached and no error is
        // raised.
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        this.adRef.get().setListener(this.adEventListener);
    }

    @Override
    public void destroy() {
        WeakReference<InMobiInterstitial> weakReference = this.adRef;
        if (weakReference != null && weakReference.get() != null) {
            // The ad gets the app's listener back before the field is cleared; reversing these
            // steps would install null on the ad.
            this.adRef.get().setListener(this.externalListener);
        }
        super.destroy();
        this.externalListener = null;
    }
}
