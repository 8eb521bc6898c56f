/*
 * Receives rewarded load results for RewardedAdAdapter2 and picks one of two paths based on
 * DirectMediationState's not-verify reason. When there is no reason and the wrapper is still
 * referenced, it stores the ad, finds the winning network name and runs bid-winner reporting as a
 * background task. After that, on the main thread, it notifies the publisher, creates the
 * paid-event listener, captures the ad's original full-screen callback and installs the adapter's
 * own. Otherwise it notifies the publisher at once and, if a reason exists, reports the ad as not
 * verified. Load failures go straight to the publisher's listener.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;

import unnamed.AdLoadListener;
import unnamed.AdResultEntry;
import unnamed.JsonErrorResponse;
import unnamed.LoadedAd;
import unnamed.ResultConsumer;
import unnamed.RewardedAdImpl;
import unnamed.Unit;

public class RewardedLoadListener extends AdLoadListener {
    private final RewardedAdAdapter2 adapter;

    public RewardedLoadListener(RewardedAdAdapter2 adapter) {
        super(6);
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Object result) {
        onRewardedLoad((LoadedAd) result);
    }

    @Override
    public void onAdFailedToLoad(JsonErrorResponse err) {
        if (adapter.externalListener != null) {
            adapter.externalListener.onAdFailedToLoad(err);
        }
    }

    public void onRewardedLoad(LoadedAd result) {
        // Reset so that the dismissal guard works again for the newly loaded ad.
        adapter.dismissedFlag.set(false);
        adapter.clearBannerState();
        DirectMediationAdNotVerifyReason reason = DirectMediationState.INSTANCE.getNotVerifyReason();
        // The ad counts as a winner only when no not-verify reason is recorded.
        boolean isWinner = reason == null;
        if (adapter.adReference != null && adapter.adReference.get() != null && isWinner) {
            adapter.adReference.get().setRewardedAd(result);
            // The first adapter response without an error names the winning network
            String adUnit = null;
            // Example: for responses [error set, name A], [no error, name ""], [no error, name B],
            // the loop picks B; if none qualifies, the ADMOB constant's name is used below.
            for (AdResultEntry entry : (ArrayList<AdResultEntry>) result.getResponseInfo().adapterResponses) {
                if (entry.error == null && !TextUtils.isEmpty(entry.networkInfo.name)) {
                    adUnit = entry.networkInfo.name;
                    break;
                }
            }
            String finalAdUnit = adUnit == null ? AdSdk.ADMOB.getName() : adUnit;
            // The reporting runs on a background task; its result is ignored, and the publisher
            // notice and callback swap then happen on the main thread.
            TaskRunner.getInstance().execute(new BackgroundTask(() -> reportBidWinner(result, finalAdUnit)), taskResult -> dispatchLoaded(result, taskResult));
        } else {
            // This path is also taken when there is no reason but the wrapper is gone; in that
            // case nothing is reported.
            adapter.setAdListener(result);
            if (reason != null && adapter.adReporter != null) {
                AdReporter ahAdapter = adapter.adReporter;
                Object target = adapter.adReference != null ? adapter.adReference.get() : null;
                AdFormat format = AdFormat.REWARDED;
                // The not-verified report passes AdSdk.NONE and the ad unit id of the loaded ad.
                AdSdk targetOS = AdSdk.NONE;
                String originalInfo = result.getAdUnitId();
                DirectMediationAdNotVerifyReason verifyReason = reason;
                ahAdapter.reportNotVerified(
                        target,
                        format,
                        targetOS,
                        originalInfo,
                        verifyReason,
                        adapter.ahListener);
            }
        }
    }

    private void dispatchLoaded(LoadedAd ad, Object result) {
        ThreadUtils.runOnMainThread(() -> handleLoadedAd(ad));
    }

    private void handleLoadedAd(LoadedAd ad) {
        // The order matters: the original callback is read from the ad before bindListener
        // overwrites it, so the publisher's callback keeps receiving events; the cast assumes the
        // ad is a RewardedAdImpl.
        adapter.setAdListener(ad);
        createRequest(ad);
        adapter.adListener = ((RewardedAdImpl) ad).fullScreenContentCallback;
        adapter.bindListener();
    }

    private void reportBidWinner(LoadedAd ad, String unitId) {
        if (adapter.adReference != null && adapter.adReference.get() != null) {
            AdData2 adInfo = adapter.buildAdInfo(adapter.adReference.get(), null, null);
            AdMobReporter.reportBidWinner(ad.getResponseInfo(), adInfo);
            AdMobReporter.reportAdmobBidWinner(ad, adInfo, unitId);

            adapter.trackAd(adapter.adReference.get().getAdMobRewardedAd(), adInfo, unitId);

            // When checkAd returns false, the session prepared in requestState is adopted and
            // marked loaded with requestState's ad.
            if (!adapter.checkAd(adapter.requestState, AdFormat.REWARDED)) {
                adapter.adSession = adapter.requestState.getSession();
                if (adapter.adSession != null) {
                    adapter.adSession.onAdLoaded(adapter.requestState.getAd());
                }
            }
        }
    }

    public static Unit consumeResult(LoadedAd ad, ResultConsumer entry) {
        // Installs the given consumer as the ad's paid-event listener; it is called through the
        // lambda in createRequest.
        ad.setOnPaidEventListener(entry);
        return Unit.INSTANCE;
    }

    public final void createRequest(LoadedAd ad) {
        // The listener reads response info lazily from the ad and is stored as pendingRequest,
        // which cancelPending releases.
        adapter.pendingRequest = new PaidEventListener(
                ad::getResponseInfo,
                listener -> consumeResult(ad, listener),
                adapter.taskScope,
                adapter.eventBus,
                null
        );
    }

}
