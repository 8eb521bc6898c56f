/*
 * Sits between the AdColony SDK and the publisher's own interstitial listener. The adapter hands
 * out its own listener, reacts to each SDK event, then forwards the same call to the publisher
 * listener taken from the config. Opening the ad creates an AdColonyInterstitialTracker in
 * adObject. Later click and close events reach that tracker only if it exists, so events before an
 * open reach just the publisher listener. The prepare, cleanup and start hooks do nothing here.
 */
package p.haeg.adnetwork;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialAdapter extends AdAdapter<AdColonyInterstitialWrapper> {

    /**
     * Publisher listener pulled from the config, and null when none was set, which is why every
     * forward is guarded. A config listener of another type fails the cast in the constructor.
     */
    public final AdColonyInterstitialListener wrappedListener;

    public AdColonyInterstitialAdapter(AdapterConfig mediationAdSession) {
        super(mediationAdSession);
        wrappedListener = (AdColonyInterstitialListener) mediationAdSession.getAdListener();
        // Field initializers, including listener, have already run by this point because they run
        // right after super returns, so setup sees the intercepting listener.
        setup();
    }

    /********************************************************************************************************************
     * OVERRIDE METHODS
     ********************************************************************************************************************/

    @Override
    public void onPrepare() {
        // Do nothing
    }

    @Override
    public void onCleanup() {
        // Do nothing
    }

    /**
     * Builds the ad data from the view alone and always tags it as an AdColony interstitial.
     * onOpened passes null for the name and version.
     */
    public AdData2 createAdInfo(AdColonyInterstitialWrapper adView, String mediationSdkName, Object mediationSdkVersion) {
        return new AdData2(AdSdk.ADCOLONY, adView, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onStart() {

    }

    /**
     * Returns the intercepting listener, not wrappedListener, so events registered through it
     * reach the adapter first and the publisher second.
     */
    @Override
    public Object getListenerObject() {
        return listener;
    }

    /********************************************************************************************************************
     * LISTENER METHODS
     ********************************************************************************************************************/

    public final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onAudioStarted(AdColonyInterstitial adColonyInterstitial) {
            super.onAudioStarted(adColonyInterstitial);
            if (wrappedListener != null) {
                wrappedListener.onAudioStarted(adColonyInterstitial);
            }
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial adColonyInterstitial) {
            super.onAudioStopped(adColonyInterstitial);
            if (wrappedListener != null) {
                wrappedListener.onAudioStopped(adColonyInterstitial);
            }
        }

        // The tracker hears about the click before the publisher listener, and only once an open
        // has created it.
        @Override
        public void onClicked(AdColonyInterstitial adColonyInterstitial) {
            super.onClicked(adColonyInterstitial);
            if (adObject != null) {
                adObject.onAdClicked();
            }
            if (wrappedListener != null) {
                wrappedListener.onClicked(adColonyInterstitial);
            }
        }

        // Closing reports onAdClosed and then onStop to the tracker. The tracker stays in adObject
        // afterward.
        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            super.onClosed(adColonyInterstitial);
            if (adObject != null) {
                adObject.onAdClosed();
                adObject.onStop();
            }
            if (wrappedListener != null) {
                wrappedListener.onClosed(adColonyInterstitial);
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
            super.onExpiring(adColonyInterstitial);
            if (wrappedListener != null) {
                wrappedListener.onExpiring(adColonyInterstitial);
            }
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial adColonyInterstitial, String s, int i) {
            super.onIAPEvent(adColonyInterstitial, s, i);
            if (wrappedListener != null) {
                wrappedListener.onIAPEvent(adColonyInterstitial, s, i);
            }
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial adColonyInterstitial) {
            super.onLeftApplication(adColonyInterstitial);
            if (wrappedListener != null) {
                wrappedListener.onLeftApplication(adColonyInterstitial);
            }
        }

        // Order matters here. onOpenComplete runs first, then a fresh tracker is built around this
        // interstitial and replaces any earlier one, and only then is the publisher told. This way
        // the tracker exists before any click or close that follows.
        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            super.onOpened(adColonyInterstitial);
            onOpenComplete();
            // The tracker's session bundles the adapter's reporter, event bus, listener and
            // bidding state with ad data made from the view currently in adRef.
            adObject = new AdColonyInterstitialTracker(new MediationAdSession(errorReporter, createAdInfo(adRef.get(), null, null), adColonyInterstitial, eventBus, ahListener, inAppBidding));
            adObject.setInterstitial(adColonyInterstitial);

            if (wrappedListener != null) {
                wrappedListener.onOpened(adColonyInterstitial);
            }
        }

        // Only forwards; no base call or tracking happens for this event.
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            if (wrappedListener != null) {
                wrappedListener.onRequestFilled(adColonyInterstitial);
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone adColonyZone) {
            super.onRequestNotFilled(adColonyZone);
            if (wrappedListener != null) {
                wrappedListener.onRequestNotFilled(adColonyZone);
            }
        }
    };
}
