/*
 * Passes each ad load failure to the AdCallback supplied at construction, after converting the
 * AdLoadError with AdCallback.toErrorInfo.
 */
package unnamed;

import java.util.Objects;

public final class AdFailureListener extends AdEventListener {
    public final AdCallback callback;

    public AdFailureListener(AdCallback adCallback) {
        Objects.requireNonNull(adCallback);
        this.callback = adCallback;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError error) {
        callback.reportLoadError(AdCallback.toErrorInfo(error));
    }
}
