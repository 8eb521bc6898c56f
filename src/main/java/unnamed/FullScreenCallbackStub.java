/*
 * Receives binder transactions for the callback interface named in the constructor and forwards
 * each to a local FullScreenContentCallback. dispatchTransaction decodes the transaction code and
 * calls the matching on-method. Each on-method passes the event on only if a callback was
 * supplied, so a null callback turns every event into a no-op.
 */
package unnamed;

import android.os.Parcel;

public final class FullScreenCallbackStub extends BinderStub implements FullScreenCallbackBinder {
    public final FullScreenContentCallback callback;

    public FullScreenCallbackStub(FullScreenContentCallback callback) {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Codes 1–5 map to failed-to-show, showed, dismissed, impression and clicked. Only code 1
        // carries data: a ServiceBundle read from the parcel before ParcelUtils.enforceNoDataAvail
        // runs on the rest.
        switch (code) {
            case 1:
                ServiceBundle error = (ServiceBundle)ParcelUtils.createParcelable(data, ServiceBundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                this.onAdFailedToShow(error);
                break;
            case 2:
                this.onAdShowed();
                break;
            case 3:
                this.onAdDismissed();
               break;
            case 4:
                this.onAdImpression();
                break;
            case 5:
                this.onAdClicked();
                break;
            default:
                // Unknown codes return false and leave reply untouched; handled codes fall through
                // to write a no-exception marker and return true.
                return false;
        }

        reply.writeNoException();
        return true;
    }

    @Override
    public final void onAdFailedToShow(ServiceBundle error) {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(error.toAdError());
        }

    }

    @Override
    public final void onAdImpression() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdImpression();
        }

    }

    @Override
    public final void onAdClicked() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdClicked();
        }

    }

    @Override
    public final void onAdDismissed() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }

    }

    @Override
    public final void onAdShowed() {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }

    }

}
