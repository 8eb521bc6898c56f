/*
 * Sits between a rewarded-video handler and the app's own listener: initListener finds the app's
 * listener through ReflectionHelper, attachListener installs mintegralListener on the handler, and
 * every callback is forwarded to the app's listener when one was found. A successful load builds a
 * player in adTracker, which then receives the show, close and click events before the app does.
 * release puts the app's listener back on the handler and drops the stored reference.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardedAdapter extends AdAdapter<MBRewardVideoHandler> {

    public RewardVideoListener externalListener = null;

    public MintegralRewardedAdapter(MediationParams biddingHelper) {
        super(biddingHelper);
        this.initialize();
    }

    /**
     * Instance field initializers run right after super() returns, so this listener already exists
     * when the constructor body calls initialize.
     */
    public final RewardVideoListener mintegralListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onVideoLoadSuccess(mBridgeIds);
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // The tracker is rebuilt on every successful load, wrapping the current handler in a
            // fresh session, and is told the ad loaded before the app's listener hears of it.
            finishLoad();
            adTracker = new MintegralRewardedPlayer(new MediationAdSession(mediationInfo, createAd(adReference.get(), null, null), adReference.get(), eventBus, ahListener, inAppBidding));
            adTracker.onAdLoaded(adReference.get());
            if (externalListener != null) {
                externalListener.onLoadSuccess(mBridgeIds);
            }

        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            if (externalListener != null) {
                externalListener.onVideoLoadFail(mBridgeIds, s);
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            // adTracker stays null until a load succeeds, so show, close and click events before
            // that are only forwarded.
            if (adTracker != null) {
                adTracker.onAdShown(adReference.get());
            }
            if (externalListener != null) {
                externalListener.onAdShow(mBridgeIds);
            }
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            if (externalListener != null) {
                externalListener.onShowFail(mBridgeIds, s);
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (adTracker != null) {
                adTracker.onAdClosed();
            }
            if (externalListener != null) {
                externalListener.onAdClose(mBridgeIds, rewardInfo);
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onVideoComplete(mBridgeIds);
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onEndcardShow(mBridgeIds);
            }
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            if (adTracker != null) {
                adTracker.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onVideoAdClicked(mBridgeIds);
            }
        }
    };

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public void initListener() {
        // Reads the listener already set on the handler; a null result leaves every callback
        // unforwarded.
        externalListener = ReflectionHelper.findObject(ReflectionId.MINTEGRAL_REWARDED_LISTENER_OBJECT, RewardVideoListener.class, this.adReference.get(), 3);
    }

    @Override
    public void attachListener() {
        if (adReference != null && adReference.get() != null) adReference.get().setRewardVideoListener(mintegralListener);
    }

    @Override
    public void onClearAd() {

    }

    @Override
    public void release() {
        // The app's listener is restored before the base release and the field is cleared after,
        // so the handler again reports to the app's listener once this adapter is released.
        if (adReference != null && adReference.get() != null) adReference.get().setRewardVideoListener(externalListener);
        super.release();
        externalListener = null;
    }

    public AdData2 createAd(MBRewardVideoHandler handler, String s1, Object o3) {
        // The wrapper is typed as a rewarded ad for this SDK, and its creative id is copied from
        // s1, which onLoadSuccess passes as null.
        AdData2 wrapper = new AdData2(AdSdk.MINTEGRAL, handler, AdFormat.REWARDED);
        wrapper.setCreativeId(s1);
        return wrapper;
    }
}
