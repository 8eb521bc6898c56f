/*
 * Chooses a handler for a Chartboost interstitial session. It first builds an extractor: a
 * BidMarkupParser over the bid response when the session is loaded, otherwise a WebViewAdHandler
 * over the ad object using the Chartboost interstitial SDK provider. The extractor is stored on
 * the session, and the data type it reports selects the handler: VAST gives a video handler, JSON
 * a native handler, anything else ChartboostInterstitial.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdHandlerFactory implements AdNetworkFactory3 {
    @Override
    public AdNetworkAdapter2 createHandler(MediationAdSession adSession) {
        AdSdkProvider<?> sdkProvider = (AdSdkProvider<?>) AdSdkRegistry.getInstance().getSdkProvider(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL
        );
        AdInfoExtractor adInfoExtractor;
        // Extraction runs before setAdExtractor and the switch below, which reads the type from
        // the extractor.
        if (adSession.isLoaded()) {
            adInfoExtractor = new BidMarkupParser();
            adInfoExtractor.extractString(new WeakReference<>(adSession.getBidResponse()));

        } else {
            WebViewAdHandler webViewAdHandler = new WebViewAdHandler(sdkProvider);
            webViewAdHandler.extractString(new WeakReference<>(adSession.getAdObject()));
            adInfoExtractor = webViewAdHandler;
        }

        adSession.setAdExtractor(adInfoExtractor);
        switch (adInfoExtractor.getAdDataType()) {
            case VAST:
                return new VideoAdHandler(adSession);
            case JSON:
                return new NativeAdHandler(adSession);
            default:
                return new ChartboostInterstitial(adSession);
        }
    }
}
