/*
 * Wraps an AdColony banner load for the mediation layer. The SDK's callbacks arrive at
 * adViewListener, which runs the base listener logic and then forwards each event unchanged to the
 * app's own listener taken from the mediation params. A filled request is the only event that
 * builds state: it stores the delivered view in the wrapper held by adRef, marks the load, and
 * builds a session and banner ad object in adWrapper. A later close stops that adWrapper.
 * createListener, attachListener and onPrepare are empty, and getAdViewListener is how this class
 * exposes its listener.
 */
package p.haeg.adnetwork;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.adcolony.banner.AdColonyBannerWrapper;

public class AdColonyBannerAdapter extends AdAdapter<AdColonyBannerWrapper> {

    /**
     * The app's listener, cast from the mediation params; it may be null, so every callback checks
     * it before forwarding.
     */
    public final AdColonyAdViewListener externalListener;

    public AdColonyBannerAdapter(MediationParams mediationParams) {
        super(mediationParams);
        this.externalListener = (AdColonyAdViewListener) mediationParams.getExternalListener();
        setupListeners();
    }

    @Override
    public void createListener() {
    }

    @Override
    public void attachListener() {
    }

    public AdData createAdData(AdColonyBannerWrapper wrapper, String s, Object o) {
        // The zone id is read from the AdColony view stored on the wrapper, so this only works
        // after onRequestFilled has set that view; the string and object arguments are ignored.
        return new AdData(AdSdk.ADCOLONY, wrapper.getContainer(), AdFormat.BANNER, wrapper.getAdColonyAdView().getZoneId());
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public Object getAdViewListener() {
        return this.adViewListener;
    }

    public final AdColonyAdViewListener adViewListener = new AdColonyAdViewListener() {
        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onRequestFilled(AdColonyAdView adColonyAdView) {
            // The view is stored on the wrapper first because createAdData below reads its zone id
            // from it.
            AdColonyBannerAdapter.this.adRef.get().setAdColonyAdView(adColonyAdView);
            AdColonyBannerAdapter.this.handleLoad();
            // The session ties together the base ad, the ad data, the delivered view, the unit
            // config, the listener and the bidding flag; its container is then set from the same
            // wrapper.
            MediationAdSession mediationAdSession = new MediationAdSession(AdColonyBannerAdapter.this.adBase, AdColonyBannerAdapter.this.createAdData(AdColonyBannerAdapter.this.adRef.get(), null, null), adColonyAdView, AdColonyBannerAdapter.this.adUnitConfig, AdColonyBannerAdapter.this.ahListener, AdColonyBannerAdapter.this.inAppBidding);
            mediationAdSession.setContainer(AdColonyBannerAdapter.this.adRef.get().getContainer());
            AdColonyBannerAdapter.this.adWrapper = new AdColonyBannerAd(mediationAdSession);
            if (AdColonyBannerAdapter.this.adWrapper != null) {
                AdColonyBannerAdapter.this.adWrapper.onAdLoaded(adColonyAdView);
            }
            // The app hears of the fill only after the internal wrapper has been built and told of
            // the load.
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onRequestFilled(adColonyAdView);
            }
        }

        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onClosed(AdColonyAdView adColonyAdView) {
            // Only a close reaches adWrapper; clicks, opens and leaving the app go to the base
            // handler and the app only.
            super.onClosed(adColonyAdView);
            if (AdColonyBannerAdapter.this.adWrapper != null) {
                AdColonyBannerAdapter.this.adWrapper.onStop();
            }
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onClosed(adColonyAdView);
            }
        }

        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onClicked(AdColonyAdView adColonyAdView) {
            super.onClicked(adColonyAdView);
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onClicked(adColonyAdView);
            }
        }

        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onOpened(AdColonyAdView adColonyAdView) {
            super.onOpened(adColonyAdView);
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onOpened(adColonyAdView);
            }
        }

        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onRequestNotFilled(AdColonyZone adColonyZone) {
            // A no-fill never builds an adWrapper, so one from an earlier fill stays in place.
            super.onRequestNotFilled(adColonyZone);
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onRequestNotFilled(adColonyZone);
            }
        }

        @Override // com.adcolony.sdk.AdColonyAdViewListener
        public void onLeftApplication(AdColonyAdView adColonyAdView) {
            super.onLeftApplication(adColonyAdView);
            if (AdColonyBannerAdapter.this.externalListener != null) {
                AdColonyBannerAdapter.this.externalListener.onLeftApplication(adColonyAdView);
            }
        }
    };
}
