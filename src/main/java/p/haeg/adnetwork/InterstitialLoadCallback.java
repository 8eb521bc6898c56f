/*
 * Receives load events for an InterstitialAdAdapter3. On success it builds an AdData2 wrapper,
 * reports bid winner data, and stores a request from AdNetworkRouter on the adapter's
 * pendingRequest field. When canShowRequest rejects that request, the request is rebuilt, the load
 * listeners are notified (or a not-verified report is sent when no loadListener exists), the app's
 * callback is stored and the show callback is installed. Load failures are only forwarded to the
 * app's listener.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.AdLoadListener;
import unnamed.AdResponse;
import unnamed.JsonErrorResponse;
import unnamed.LoadedAd;

public class InterstitialLoadCallback extends AdLoadListener {

    public final InterstitialAdAdapter3 adapter;

    public InterstitialLoadCallback(InterstitialAdAdapter3 adapter) {
        super(6);
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Object ad) {
        postLoadedAd((LoadedAd) ad);
    }

    public void postLoadedAd(LoadedAd ad) {
        AdUtils.runSafely(() -> handleLoadedAd(ad));
    }

    private void handleLoadedAd(LoadedAd ad) {
        adapter.resetState();

        // The adapter name in the response info gives the SDK name used in the reports; with a
        // null ad the name of AdSdk.ADMOB is used instead.
        String getLoadedSdkName = ad != null
            ? ad.getResponseInfo().getAdapterName()
            : AdSdk.ADMOB.getName();
        // The wrapper is built from the ad held in adHolderRef, not from the parameter; null unit
        // id and extra info are passed because createAdWrapper reads the unit id from the ad.
        AdData2 wrapper = adapter.createAdWrapper(
            adapter.adHolderRef.get(),
            null,
            null
        );
        AdUtils3.reportBidWinner(ad.getResponseInfo(), wrapper);
        AdUtils3.reportAdmobBidWinner(ad, wrapper, getLoadedSdkName);
        adapter.pendingRequest = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(
            adapter.buildAdResult(adapter.adHolderRef.get(), wrapper, getLoadedSdkName)
        );

        // Everything below runs only when canShowRequest returns false; when it returns true this
        // method stops here and notifies no listener.
        if (!adapter.canShowRequest(adapter.pendingRequest, AdFormat.INTERSTITIAL)) {
            adapter.pendingRequest = adapter.pendingRequest.rebuild();

            if (adapter.loadListener != null) {
                adapter.loadListener.onAdLoaded(adapter.adHolderRef.get());
            } else {
                // Without a loadListener the load is reported as not verified, with SDK NONE and
                // reason AD_NETWORK_NOT_SUPPORTED.
                adapter.errorReporter.reportNotVerified(
                    adapter.adHolderRef.get(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.NONE,
                    adapter.adUnitId,
                    DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                    adapter.adHandlerListener
                );
            }

            if (adapter.adLoadListener != null) {
                adapter.adLoadListener.onAdLoaded(ad);
                adapter.getShowRequest();
            }

            // The ad is cast to AdResponse to read its fullScreenCallback; the field must be set
            // before registerShowCallback, so that showCallback can forward to it and
            // releaseResources can restore it.
            adapter.fullScreenCallback = ((AdResponse) ad).fullScreenCallback;
            adapter.registerShowCallback();
        }
    }

    @Override
    public void onAdFailedToLoad(JsonErrorResponse error) {
        if (adapter.adLoadListener != null) {
            adapter.adLoadListener.onAdFailedToLoad(error);
        }
    }
}
