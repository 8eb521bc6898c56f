/*
 * Routes an InMobi banner's events through an internal listener before they reach the listener the
 * banner already had. createListener captures that existing listener through ReflectionHelper,
 * attachListener installs internalListener on the banner, and each callback runs the base handling
 * and then forwards to the captured listener if there is one. On fetch success the ad is handed to
 * AdNetworkRouter to resolve a session and tracker. If that result is blocked, neither the tracker
 * nor the captured listener hears of the success. detachListener gives the banner back its
 * captured listener and drops the reference.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBannerAdapter extends AdAdapter<InMobiBanner> {

    /**
     * Listener the banner held before attach, as returned by ReflectionHelper; it is null until
     * createListener runs or if none is found, and detach sets it back to null, so every forward
     * checks it first.
     */
    @Nullable
    public BannerAdEventListener bannerListener = null;

    @Override
    public void createListener() {
        // Queries ReflectionHelper with the INMOBI_BANNER_LISTENER id and the banner from
        // adReference, so adReference must already hold a banner when this runs.
        bannerListener = ReflectionHelper.findByReflectionId(
                ReflectionId.INMOBI_BANNER_LISTENER,
                BannerAdEventListener.class,
                adReference.get(),
                3
        );
    }

    public InMobiBannerAdapter(MediationParams params) {
        super(params);
        init();
    }

    @Override
    public void attachListener() {
        if (adReference != null && adReference.get() != null) {
            // Once installed, internalListener receives every banner event first; both the
            // reference and the banner it holds are checked for null.
            adReference.get().setListener(internalListener);
        }
    }

    @Override
    public void detachListener() {
        if (adReference != null && adReference.get() != null) {
            // The captured listener is restored before super.detachListener runs, and
            // bannerListener is cleared only afterwards because it is the value being restored.
            adReference.get().setListener(bannerListener);
        }
        super.detachListener();
        bannerListener = null;
    }

    @Override
    public void onReset() {
    }

    /**
     * Listener installed on the banner. Each override calls the matching BannerAdEventListener
     * super method and then passes the same arguments to bannerListener when it is not null; some
     * overrides do this through the handle helpers below.
     */
    public final BannerAdEventListener internalListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiAd, @NonNull AdMetaInfo adMetaInfo) {
            handleLoadSucceeded(inMobiAd, adMetaInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiBanner inMobiAd, @NonNull InMobiAdRequestStatus requestStatus) {
            handleLoadFailed(inMobiAd, requestStatus);
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
            handleFetchSuccess(inMobiBanner, adMetaInfo);
        }

        @Override
        public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
            if (bannerListener != null) {
                bannerListener.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
            }
        }

        @Override
        public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
            handleImpression(inMobiBanner);
        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
            handleClick(inMobiBanner, map);
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiBanner, map);
            if (bannerListener != null) {
                bannerListener.onRewardsUnlocked(inMobiBanner, map);
            }
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
            super.onUserLeftApplication(inMobiBanner);
            if (bannerListener != null) {
                bannerListener.onUserLeftApplication(inMobiBanner);
            }
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            super.onRequestPayloadCreated(bytes);
            if (bannerListener != null) {
                bannerListener.onRequestPayloadCreated(bytes);
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            if (bannerListener != null) {
                bannerListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            }
        }

        @Override
        public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
            // A dismissal also stops the current adTracker before the captured listener is told.
            super.onAdDismissed(inMobiBanner);
            if (adTracker != null) {
                adTracker.onStop();
            }
            if (bannerListener != null) {
                bannerListener.onAdDismissed(inMobiBanner);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            if (bannerListener != null) {
                bannerListener.onAdDisplayed(inMobiBanner);
            }
        }


        public void handleImpression(InMobiBanner inMobiBanner) {
            super.onAdImpression(inMobiBanner);

            if (bannerListener != null) {
                bannerListener.onAdImpression(inMobiBanner);
            }
        }

        public void handleLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            if (bannerListener != null) {
                bannerListener.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            }
        }

        public void handleClick(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onAdClicked(inMobiBanner, map);
            if (bannerListener != null) {
                bannerListener.onAdClicked(inMobiBanner, map);
            }
        }

        // Ends the load with finishLoad, picks the attribution name, and builds an ad session from
        // the banner, its creative id and that name, which AdNetworkRouter resolves into an
        // AdLoadResult.
        public void handleFetchSuccess(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
            finishLoad();
            // The bid info names the winning buyer; otherwise the ad is attributed to InMobi itself
            String adapterClass;
            if (adMetaInfo.getBidInfo() != null) {
                // optString returns its default when "buyerName" is absent, so bid info without a
                // buyer still gets the InMobi name.
                adapterClass = adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName());
            } else {
                adapterClass = AdSdk.INMOBI.getName();
            }

            final AdLoadResult eventState = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(createAdSession(
                    adReference.get(),
                    createAdData(adReference.get(),
                            adMetaInfo.getCreativeID(),
                            adMetaInfo),
                    adapterClass
            ));
            // A blocked result ends the method here, so no tracker is kept and bannerListener
            // never receives onAdFetchSuccessful.
            if (!isAdBlocked(eventState, AdFormat.BANNER)) {
                // The tracker from this result replaces any earlier one; onAdDismissed is where it
                // is later stopped.
                adTracker = eventState.getAdTracker();
                if (adTracker != null) {
                    adTracker.onAdLoaded(eventState.getLoadedAd());
                }
                if (bannerListener != null) {
                    bannerListener.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
                }
            }
        }

        public void handleLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
            if (bannerListener != null) {
                bannerListener.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
            }
        }
    };

    /**
     * Builds banner ad data tagged INMOBI and BANNER with the creative id set; the extra argument,
     * which is the AdMetaInfo on the fetch path, is not stored.
     */
    public AdData2 createAdData(InMobiBanner bannerAdUnit, String creativeId, Object extra) {
        AdData2 data = new AdData2(AdSdk.INMOBI, bannerAdUnit, AdFormat.BANNER);
        data.setCreativeId(creativeId);
        return data;
    }

    @Override
    public Object getAdListenerToken() {
        return null;
    }

}
