/*
 * Wraps a Facebook AdView banner by installing its own AdListener. That listener forwards every
 * callback to the caller's listener when one was given. For the tracked banner it also builds an
 * AdData2, asks AdNetworkRouter for an adapter and hands it the loaded ad.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

/**
 * Presenter for Facebook Banner ads.
 * <p>
 * Extends {@link AdAdapter} and is responsible for coordinating
 * ad loading, event handling, and adapter creation for Banner ad format.
 */
public class FacebookBannerPresenter extends AdAdapter<AdView> {
    public final AdListener externalListener;

    public FacebookBannerPresenter(AdBannerParams bannerParams) {
        super(bannerParams);
        // The supplied listener must be an AdListener or null, or this cast throws.
        externalListener = (AdListener) bannerParams.getListener();
        // Instance field initializers run right after super(...), so adListener is already
        // assigned here.
        attachListener();
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    public AdData2 createAdData(AdView adObject, String adPlacementId, Object extra) {
        // adPlacementId and extra are ignored; the placement id comes from the AdView itself.
        return new AdData2(AdSdk.FACEBOOK, adObject, AdFormat.BANNER, adObject.getPlacementId());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Object getAdListener() {
        return adListener;
    }

    public final AdListener adListener = new AdListener() {
        @Override
        public void onError(final Ad ad, final AdError adError) {
            // Errors are forwarded without checking whether ad is the tracked banner.
            if (externalListener != null) {
                externalListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            // only handle the banner tracked by this presenter
            if (ad == null || !ad.equals(adViewRef.get()))
                return;

            onTrackedAdLoaded();

            AdLoadResult result = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(
                    createSession(
                            adViewRef.get(),
                            createAdData((AdView) adViewRef.get(), null, null),
                            "FacebookBanner"
                    )
            );

            // An ignored result also returns before the external listener is notified.
            if (shouldIgnore(result, AdFormat.BANNER))
                return;

            adHandler = result.getAdapter();
            if (adHandler != null) {
                adHandler.onAdLoaded(result.getAd());
            }
            // propagate to external listener if needed
            if (externalListener != null) {
                externalListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(final Ad ad) {
            if (externalListener != null) {
                externalListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
            if (externalListener != null) {
                externalListener.onLoggingImpression(ad);
            }
        }
    };
}
