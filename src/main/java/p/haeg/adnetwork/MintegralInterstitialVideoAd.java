/*
 * Wraps a Mintegral interstitial video handler by replacing its listener with internalListener.
 * Each callback on internalListener is forwarded to the app's original listener, which is found by
 * reflection. Load, show, click and close callbacks also drive this SDK's own adListener.
 * createListener must capture the original listener before attachListener replaces it.
 * detachListener puts the original back, so the handler again calls the app directly.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialVideoAd extends AdAdapter<MBInterstitialVideoHandler> {
    public InterstitialVideoListener originalListener;

    public MintegralInterstitialVideoAd(MediationParams mediationParams) {
        super(mediationParams);
        originalListener = null;
        // Field initializers, internalListener among them, run before this constructor body, so
        // internalListener already exists when initListeners runs.
        initListeners();
    }

    public final InterstitialVideoListener internalListener = new InterstitialVideoListener() {
        @Override
        public void onAdShow(MBridgeIds ids) {
            // adListener can still be null here, for example before onLoadSuccess creates one.
            if (adListener != null) adListener.onAdShown(ids);
            if (originalListener != null) originalListener.onAdShow(ids);
        }

        @Override
        public void onShowFail(MBridgeIds ids, String s) {
            // Show failures, like the video and end-card events, are only forwarded and are not
            // reported to adListener.
            if (originalListener != null) originalListener.onShowFail(ids, s);
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            // On each successful load, a new ad wrapper and session are built and adListener is
            // replaced. The SDK is notified before the app's listener.
            loadInternal();
            AdData2 adWrapper = createAdWrapper(handlerReference.get(), null, null);
            adListener = new MintegralInterstitialAd2(new MediationAdSession(
                    sdkAdapter,
                    adWrapper,
                    handlerReference.get(),
                    adData,
                    ahListener,
                    biddingManager
            ));
            adListener.onAdLoaded(handlerReference.get());
            if (originalListener != null) originalListener.onLoadSuccess(ids);
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            if (originalListener != null) originalListener.onVideoLoadSuccess(ids);
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String s) {
            if (originalListener != null) originalListener.onVideoLoadFail(ids, s);
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            if (adListener != null) adListener.onAdClosed();
            if (originalListener != null) originalListener.onAdClose(ids, rewardInfo);
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            if (adListener != null) adListener.onAdClicked();
            if (originalListener != null) originalListener.onVideoAdClicked(ids);
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            if (originalListener != null) originalListener.onVideoComplete(ids);
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            if (originalListener != null) originalListener.onEndcardShow(ids);
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds placementId, RewardInfo unitId) {
            if (originalListener != null) originalListener.onAdCloseWithIVReward(placementId,unitId);
        }
    };

    @Override
    public void createListener(){
        // Searches the handler up to depth 3 for the listener the app set.
        originalListener  = ReflectionHelper.findObject(ReflectionId.MINTEGRAL_INTERSTITIAL_OLD_LISTENER_OBJECT,InterstitialVideoListener.class, handlerReference.get(), 3);
    }

    @Override
    public void attachListener() {
        if (handlerReference != null && handlerReference.get() != null) {
            handlerReference.get().setInterstitialVideoListener(internalListener);
        }
    }

    @Override
    public void detachListener() {
        if (handlerReference != null && handlerReference.get() != null) {
            // Restores the captured listener before the base cleanup runs, then forgets it.
            handlerReference.get().setInterstitialVideoListener(originalListener);
        }
        super.detachListener();
        originalListener = null;
    }

    @Override
    public void onRelease() {}

    public AdData2 createAdWrapper(
            MBInterstitialVideoHandler adObject,
            String unitId,
            Object view
    ) {
        // The unitId argument becomes the creative id. The view argument is not used.
        AdData2 adWrapper = new AdData2(AdSdk.MINTEGRAL, adObject, AdFormat.INTERSTITIAL);
        adWrapper.setCreativeId(unitId);
        return adWrapper;
    }

    @Override
    public Object getAdObject() {
        return null;
    }
}
