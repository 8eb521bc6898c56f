/*
 * Listener placed on a MAX banner view in place of the publisher's own. On load, when no
 * direct-mediation not-verify reason is set and the view is still held, it hooks revenue, builds
 * ad data with the size, and runs processLoadedAd on TaskExecutor. The publisher is told of the
 * load on the UI thread once that task finishes. In the other case the publisher is told at once
 * and an unverified-ad report may be sent. Other events are forwarded to adapter.userListener, and
 * some also update the tracker or the adapter's state.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxBannerAdListener implements MaxAdViewAdListener {

    public final MaxBannerAdapter adapter;

    public MaxBannerAdListener(MaxBannerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs inside the executor task. It fills in the creative id, ad unit, ad info and revenue
     * JSON, picks an adapter class name, resolves the load, and keeps the tracker unless the
     * result is blocked; it does nothing if the view is gone by then.
     */
    private void processLoadedAd(AdData2 adData, MaxAd ad) {
        if (adapter.adReference != null && adapter.adReference.get() != null) {
            adData.setCreativeId(ad.getCreativeId());
            adData.setAdUnitId(ad.getAdUnitId());
            MaxMediationHelper helper = MaxMediationHelper.INSTANCE;
            adData.setAdInfo(helper.getAdInfo(ad));
            adData.setRevenueData(helper.toRevenueJson(ad));
            // With in-app bidding the adapter class comes from the ad data extras when present
            String adapterClass;
            // With inAppBidding set, extras holding "adapter_class" supply that value. Extras
            // without the key give null and fall back to the helper's name, while missing extras
            // give "", which is kept because only null triggers the fallback.
            if (adapter.inAppBidding != null) {
                if (adData.getExtras() != null) {
                    adapterClass = adData.getExtras().getString("adapter_class");
                } else {
                    adapterClass = "";
                }
                if (adapterClass == null) {
                    adapterClass = helper.getAdapterClassName(ad);
                }
            } else {
                adapterClass = helper.getAdapterClassName(ad);
            }
            adapter.resolveAdLoad(ad, adData, adapterClass);
            if (!adapter.isAdBlocked(adapter.loadResult, AdFormat.BANNER)) {
                adapter.adTracker = adapter.loadResult.getAdTracker();
                if (adapter.adTracker != null) {
                    adapter.adTracker.onAdLoaded(adapter.loadResult.getLoadedAd());
                }
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // finishLoad runs before either branch, so the load is ended whether or not the ad is
        // processed.
        adapter.finishLoad();
        DirectMediationAdNotVerifyReason adNotVerifyReason = SdkSettings.INSTANCE.getDirectMediationNotVerifyReason();
        if (adapter.adReference != null && adapter.adReference.get() != null && adNotVerifyReason == null) {
            adapter.followRevenueAttach();
            AdData2 adData = adapter.createAdData(adapter.adReference.get(), null, null);
            // Size info is added only when MAX reports a size for the ad.
            if (ad.getSize() != null) {
                adData.setSizeInfo(new AdSettingsProvider(AdFormat.BANNER,
                        ad.getSize().getWidth(),
                        ad.getSize().getHeight()));
            }
            // The publisher's onAdLoaded is held back until processLoadedAd has run, which means
            // the tracker is already set when the publisher hears of the load.
            TaskExecutor.getInstance().execute(
                    new Task2(() -> processLoadedAd(adData, ad)),
                    result -> onLoadTaskFinished(ad, result));
        } else {
            if (adapter.userListener != null) {
                adapter.userListener.onAdLoaded(ad);
            }
            // A report is sent only for a non-null not-verify reason, and a missing view reference
            // is passed as null.
            if (adNotVerifyReason != null && adapter.verificationReporter != null) {
                adapter.verificationReporter.reportUnverifiedAd(
                        adapter.adReference != null ? adapter.adReference.get() : null,
                        AdFormat.BANNER, AdSdk.NONE, ad.getAdUnitId(),
                        adNotVerifyReason, adapter.ahListener);
            }
        }
    }

    private void onLoadTaskFinished(MaxAd ad, Object result) {
        // The task result is not inspected, and the publisher call moves onto the UI thread.
        AdUtils.runOnUiThread(() -> notifyAdLoaded(ad));
    }

    private void notifyAdLoaded(MaxAd ad) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdLoaded(ad);
            // markAdLoaded runs only when a publisher listener exists; markAdDisplayed and
            // markAdHidden below follow the same rule.
            adapter.markAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdLoadFailed(adUnitId, error);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // The tracker records the display even when there is no publisher listener.
        if (adapter.adTracker != null) {
            adapter.adTracker.trackDisplay(ad);
        }
        if (adapter.userListener != null) {
            adapter.userListener.onAdDisplayed(ad);
            adapter.markAdDisplayed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdHidden(ad);
            adapter.markAdHidden();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdDisplayFailed(ad, error);
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdExpanded(ad);
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdCollapsed(ad);
        }
    }

}
