/*
 * Passes ad load outcomes to the failure or success listener held in adHolder. It then clears ad,
 * adHolder and adUnitId, so later events for that load find nulls and are ignored.
 */
package unnamed;

public final class InterstitialAdLoader extends AdListenerBase {
    public LoadedAd ad;
    public AdLoadCallbacks adHolder;
    public String adUnitId;

    @Override
    public final void onAdFailedToLoad(ServiceBundle error) {
        AdLoadCallbacks callbacks = this.adHolder;
        // Both ad and callbacks must be non-null; otherwise the error is dropped without logging.
        if (this.ad != null && callbacks != null) {
            String error2 = error.details().toString();
            String str = this.adUnitId;
            // Presizes the builder: 57 is the combined length of the two fixed strings appended
            // below, and String.valueOf turns a null id into "null".
            StringBuilder sb = new StringBuilder(String.valueOf(error2).length() + 57 + String.valueOf(str).length());
            sb.append("Failed to load interstitial ad with error: ");
            sb.append(error2);
            sb.append(" for ad unit: ");
            sb.append(str);
            AdLog.error(sb.toString());
            ((AdFailureListener) callbacks.failureListener).onFailure(error);
            this.ad = null;
            this.adHolder = null;
            this.adUnitId = null;
        }
    }

    @Override
    public final void release() {
        AdLoadCallbacks callbacks = this.adHolder;
        LoadedAd loadedAd = this.ad;
        // Success is reported only when an ad has been stored and callbacks are present.
        if (loadedAd != null && callbacks != null) {
            ((AdSuccessListener) callbacks.successListener).onSuccess(loadedAd);
            this.ad = null;
            this.adHolder = null;
            this.adUnitId = null;
        }
    }
}
