/*
 * Wraps a banner placement from the mediation SDK so that its callbacks pass through
 * bannerListener, which forwards each one to the publisher's listener taken from the params. Only
 * onShow does more: it clears banner state, builds ad data from the referenced wrapper, creates a
 * fresh session adapter and reports the banner container as loaded before forwarding. The
 * constructor assigns externalListener before calling initialize().
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;

public class BannerAdWrapper extends MediationAdAdapter<FyberBannerWrapper> {

    public final BannerListener externalListener;

    /**
     * This is the object handed out by getListenerObject; each callback checks externalListener
     * for null, since params may carry no listener.
     */
    public final BannerListener bannerListener = new BannerListener() {
        @Override
        public void onRequestStart(String placementId, String marketplace) {
            if (externalListener != null)
                externalListener.onRequestStart(placementId, marketplace);
        }

        @Override
        public void onClick(String placementId) {
            if (externalListener != null) externalListener.onClick(placementId);
        }

        @Override
        public void onError(String placementId, BannerError error) {
            if (externalListener != null) externalListener.onError(placementId, error);
        }

        @Override
        public void onLoad(String placementId) {
            if (externalListener != null) externalListener.onLoad(placementId);
        }

        @Override
        public void onShow(String placementId, ImpressionData impressionData) {
            // Each impression discards earlier banner state and replaces adSession with a new
            // adapter, so a later show never reuses the previous session.
            clearBannerState();
            // adReference.get() is used without a null check, so the wrapper must still be
            // referenced when onShow arrives.
            AdData2 adInfo = buildAdInfo(adReference.get(), null, null);
            // The placement id reported by the callback overrides the one read from the wrapper in
            // buildAdInfo.
            adInfo.setPlacementId(placementId);
            adSession = new FyberBannerAdapter(
                    new MediationAdSession(
                            adReporter,
                            adInfo,
                            adReference,
                            eventBus,
                            ahListener,
                            inAppBidding));
            if (adSession != null) {
                adSession.onAdLoaded(adReference.get().getContainer());
            }
            if (externalListener != null) externalListener.onShow(placementId, impressionData);
        }
    };

    public BannerAdWrapper(MediationParams params) {
        super(params);
        externalListener = (BannerListener) params.getListener();
        initialize();
    }

    @Override
    public AdData2 buildAdInfo(FyberBannerWrapper targetObject, String ignore, Object none) {
        return new AdData2(AdSdk.FYBER, targetObject.getContainer(), AdFormat.BANNER, targetObject.getPlacementId());
    }

    /**
     * Banners register no event subscriptions, and onHide and bindListener below are also no-ops.
     */
    @Override
    public void registerListener() {

    }

    @Override
    public Object getListenerObject() {
        return bannerListener;
    }
    @Override
    public void onHide() {
    }

    @Override
    public void bindListener() {
    }

}
