/*
 * Intercepts InMobi interstitial events. initListener fetches by reflection the listener already
 * set on the ad, and attachListener replaces it with eventListener. Each callback updates this
 * class's state callback or tracking and then forwards the event to the original listener. On load
 * success, the ad is routed through AdNetworkRouter to create an adapter. Only a result that is
 * not rejected sets the state callback and passes the load on. release puts the original listener
 * back before clearing the field.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitialAd extends AdAdapter<InMobiInterstitial> {

    /**
     * The listener that was on the ad before interception, or null if the reflective search found
     * none. Every forward checks it for null.
     */
    public InterstitialAdEventListener adListener = null;

    public InMobiInterstitialAd(AdParams adParams) {
        super(adParams);
        setUp();
    }

    /**
     * Set on the ad in place of adListener, so it sees each SDK event first.
     */
    public final InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
            handleFetchSuccess(ad, info);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            handleLoadSucceeded(ad, info);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            handleLoadFailure(ad, status);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            // The display is tracked before the state callback and the original listener are
            // notified.
            displayTracker.trackDisplay();
            if (adStateCallback != null) {
                adStateCallback.onAdDisplayed(adRef.get());
            }
            if (adListener != null) {
                adListener.onAdDisplayed(ad, info);
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            if (adListener != null) {
                adListener.onAdDisplayFailed(ad);
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            if (adListener != null) {
                adListener.onAdWillDisplay(ad);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            if (adStateCallback != null) {
                // Closed is reported before stop, in that order.
                adStateCallback.onAdClosed();
                adStateCallback.onStop();
            }
            if (adListener != null) {
                adListener.onAdDismissed(ad);
            }
        }

        @Override
        public void onAdImpression(InMobiInterstitial ad) {
            handleImpression(ad);
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
            handleClick(ad, map);
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            if (adListener != null) {
                adListener.onUserLeftApplication(ad);
            }
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> map) {
            if (adListener != null) {
                adListener.onRewardsUnlocked(ad, map);
            }
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {
            // Inside this anonymous class, super refers to the SDK listener base class, whose
            // handling runs before the forward.
            super.onRequestPayloadCreated(payload);
            if (adListener != null) {
                adListener.onRequestPayloadCreated(payload);
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
            super.onRequestPayloadCreationFailed(status);
            if (adListener != null) {
                adListener.onRequestPayloadCreationFailed(status);
            }
        }

        private void handleFetchSuccess(InMobiInterstitial ad, AdMetaInfo info) {
            if (adListener != null) {
                adListener.onAdFetchSuccessful(ad, info);
            }
        }

        private void handleLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            AdLoadResult result;
            markAdLoaded();
            // The buyer name comes from the bid info's "buyerName" and falls back to the InMobi
            // name. For example, bid info without that key, or no bid info at all, yields the
            // InMobi name.
            String optString = info.getBidInfo() != null ? info.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();
            AdNetworkRouter adNetworkRouter = AdNetworkRouter.INSTANCE;
            result = adNetworkRouter.resolveAndCreateAdapter(createSession(adRef.get(), InMobiInterstitialAd.this.buildAdData(adRef.get(), info.getCreativeID(), info), optString));
            // The ad is only reported as loaded when the result is not rejected
            if (!isAdRejected(result, AdFormat.INTERSTITIAL)) {
                // Display, click and dismiss callbacks use the state callback taken here. A
                // rejected load leaves it unchanged and is not passed to the original listener.
                adStateCallback = result.getStateCallback();
                if (adStateCallback != null) {
                    adStateCallback.onAdLoaded(adRef.get());
                }
                if (adListener != null) {
                    adListener.onAdLoadSucceeded(ad, info);
                }
            }
        }

        private void handleLoadFailure(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            if (adListener != null) {
                adListener.onAdLoadFailed(ad, status);
            }
        }

        private void handleImpression(InMobiInterstitial ad) {
            // The base listener's impression handling runs before the forward, as with the payload
            // callbacks.
            super.onAdImpression(ad);
            if (adListener != null) {
                adListener.onAdImpression(ad);
            }
        }

        private void handleClick(InMobiInterstitial ad, Map<Object, Object> map) {
            if (adStateCallback != null) {
                adStateCallback.onAdClicked();
            }
            if (adListener != null) {
                adListener.onAdClicked(ad, map);
            }
        }
    };

    @Override
    public void initListener() {
        // The reflective search starts from the current ad object, and the result may be null.
        this.adListener = ReflectionHelper.findObject(ReflectionId.INMOBI_INTERSTITIAL_LISTENER, InterstitialAdEventListener.class, adRef.get(), 3);
    }

    @Override
    public void attachListener() {
        if (this.adRef != null && adRef.get() != null) {
            // Runs only while the ad object is still reachable; otherwise no listener is
            // installed.
            adRef.get().setListener(this.eventListener);
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public Object getAdView() {
        return null;
    }

    @Override
    public void release() {
        if (this.adRef != null && adRef.get() != null) {
            // Puts the original listener back so the app gets events directly again. This has to
            // happen before adListener is set to null below.
            adRef.get().setListener(this.adListener);
        }
        super.release();
        this.adListener = null;
    }

    public AdData2 buildAdData(InMobiInterstitial adObj, String creativeId, Object assetMap) {
        // The data is tagged as an InMobi interstitial, with the creative id from the load info.
        AdData2 adData2 = new AdData2(AdSdk.INMOBI, adObj, AdFormat.INTERSTITIAL);
        adData2.setCreativeId(creativeId);
        return adData2;
    }
}
