/*
 * Deprecated interstitial adapter that sits between a loaded full-screen ad and the app's
 * callbacks. Its InterstitialLoadCallback handles load events and stores the app's
 * FullScreenContentCallback in fullScreenCallback, after which registerShowCallback installs
 * showCallback on the ad. showCallback does its own bookkeeping (marking the ad shown, notifying
 * loadListener, resetting state, detaching itself on dismiss or failure) and forwards each event
 * to the app's callback. releaseResources puts the app's callback back on the ad before dropping
 * its references.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.AdError2;
import unnamed.AdLoadListener;
import unnamed.FullScreenContentCallback;
import unnamed.LoadedAd;

@Deprecated
public class InterstitialAdAdapter3 extends AdAdapter<LoadedAd> {

    public FullScreenContentCallback fullScreenCallback;
    /**
     * Bound to this adapter when it is created and returned by getLoadCallback.
     */
    public final AdLoadListener loadCallback = new InterstitialLoadCallback(this);
    public AdLoadListener adLoadListener;

    public InterstitialAdAdapter3(MediationParams builder) {
        super(builder);
        // The builder's load listener is cast and kept apart from the inherited loadListener; the
        // load callback forwards ads and failures to it.
        this.adLoadListener = (AdLoadListener) builder.getLoadListener();
        initialize();
    }

    @Override
    public void onPreLoad() {

    }

    @Override
    public void registerShowCallback() {
        // Installing needs a live ad and a non-null loadListener; otherwise the ad keeps whatever
        // callback it already had.
        if (adHolderRef != null && adHolderRef.get() != null && loadListener != null) {
            adHolderRef.get().setFullScreenCallback(showCallback);
        }
    }

    @Override
    public void releaseResources() {
        if (adHolderRef != null && adHolderRef.get() != null && loadListener != null) {
            // The app's own callback goes back on the ad before the field is cleared, so the ad
            // reports to the app after this adapter lets go.
            adHolderRef.get().setFullScreenCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.releaseResources();
        adLoadListener = null;
    }

    @Override
    public void onPostLoad() {

    }

    @Override
    public Object getLoadCallback() {
        return loadCallback;
    }

    public final FullScreenContentCallback showCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // State is reset before anything is forwarded, and notifyLoadFinished runs only when
            // an app callback exists.
            resetState();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                notifyLoadFinished();
            }
            if (adHolderRef != null && adHolderRef.get() != null) {
                // Detaching after dismiss or failure stops this adapter from receiving further
                // events for the ad.
                adHolderRef.get().setFullScreenCallback(null);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError2 error) {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(error);
            }
            if (adHolderRef != null && adHolderRef.get() != null) {
                adHolderRef.get().setFullScreenCallback(null);
            }
        }

        @Override
        public void onAdImpression() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The shown state is recorded before any listener is called.
            errorReporter.markShown();
            if (loadListener != null && adHolderRef.get() != null) {
                loadListener.onAdDisplayed(adHolderRef.get());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                getPendingRequest();
            }

        }
    };

    @Override
    public AdData2 createAdWrapper(LoadedAd ad, String getAdUnitId, Object extraInfo) {
        // The unit id is read from the ad itself; the other two parameters are not used, and the
        // wrapper always carries the same SDK constant and the INTERSTITIAL format.
        return new AdData2(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, ad.getAdUnitId());
    }

}
