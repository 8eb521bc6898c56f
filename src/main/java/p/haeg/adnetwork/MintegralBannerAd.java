/*
 * Intercepts the callbacks of a Mintegral banner view. It reads the publisher's listener by
 * reflection and installs its own callbackListener on the view. Each callback is forwarded to the
 * original listener when one exists. On a successful load, it also marks the ad loaded, builds a
 * MintegralBannerAdapter over a new mediation session, and notifies that adapter. release puts the
 * original listener back on the view before base cleanup.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

/** @noinspection unchecked*/
public class MintegralBannerAd extends AdAdapter<MBBannerView> {

    public BannerAdListener bannerListener;

    public MintegralBannerAd(final AdAdapterParams params) {
        super(params);
        // Starts empty until captureOriginalListener fills it.
        bannerListener = null;
        initialize();
    }

    @Override
    public void captureOriginalListener() {
        // keep the publisher's own listener so every callback can be forwarded to it
        bannerListener = ReflectionHelper.extract(ReflectionId.MINTEGRAL_BANNER_LISTENER_OBJECT, BannerAdListener.class, mbTag.get(), 3);
    }

    @Override
    public void installCallbackListener() {
        // The view is held through mbTag and may already be gone, in which case nothing is
        // installed.
        if (mbTag !=null && mbTag.get()!=null){
            mbTag.get().setBannerAdListener(callbackListener);
        }
    }

    @Override
    public void resetState() {

    }

    @Override
    public Object getExtraAdData() {
        return null;
    }

    @Override
    public void release() {
        // The original listener is restored before base cleanup, so the view no longer calls into
        // this adapter.
        if (mbTag != null && mbTag.get() != null){
            mbTag.get().setBannerAdListener(bannerListener);
        }
        super.release();
        bannerListener = null;
    }


    /**
     * Field initializers run before the constructor body, so this listener exists before
     * initialize() is called.
     */
    public final BannerAdListener callbackListener = new BannerAdListener() {
        @Override
        public void onLoadSuccessed(MBridgeIds ids) {
            // Marks the ad loaded before the adapter is created and notified, and before the
            // publisher hears of the load.
            markAdLoaded();
            // A new session and adapter are built on each successful load, with no creative ID.
            // mbTag.get() is read three times, so the view must still be reachable.
            networkAdapter = new MintegralBannerAdapter(new MediationAdSession(adErrorReporter, createAdData(mbTag.get(), null, null), mbTag.get(), eventBus, ahListener, inAppBidding));
            networkAdapter.onAdLoaded(mbTag.get());
            if (bannerListener!=null){
                bannerListener.onLoadSuccessed(ids);
            }
        }

        @Override
        public void onLoadFailed(MBridgeIds ids, String s) {
            if (bannerListener!=null){
                bannerListener.onLoadFailed(ids,s);
            }
        }

        @Override
        public void onLogImpression(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.onLogImpression(ids);
            }
        }

        public void onClick(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.onClick(ids);
            }
        }

        public void onLeaveApp(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.onLeaveApp(ids);
            }
        }

        public void showFullScreen(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.showFullScreen(ids);
            }
        }

        public void closeFullScreen(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.closeFullScreen(ids);
            }
        }

        public void onCloseBanner(MBridgeIds ids) {
            if (bannerListener!=null){
                bannerListener.onCloseBanner(ids);
            }
        }
    };

    public AdData2 createAdData(MBBannerView adObject, String weakReference, Object ssCrid) {
        AdData2 mediatorExtraData = new AdData2(AdSdk.MINTEGRAL, adObject, AdFormat.BANNER);
        // The second argument becomes the creative ID.
        mediatorExtraData.setCreativeId(weakReference);
        return mediatorExtraData;
    }
}
