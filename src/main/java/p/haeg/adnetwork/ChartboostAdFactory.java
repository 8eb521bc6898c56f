/*
 * Chooses the data wrapper for a rewarded ad and stores it back on the session as its ad object.
 * It then returns the presenter matching the wrapper's data type.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAdFactory implements AdNetworkAdapterFactory {

    @Override
    public AdNetworkAdapter2 create(MediationAdSession mediationAdSession) {
        AdSdkProvider adapterProvider = (AdSdkProvider) AdSdkRegistry.getInstance().getAdConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
        AdInfoExtractor extractedAdWrapper;
        // A loaded session is read through a bid markup parser on its raw ad; otherwise a web view
        // handler built from the registry config wraps the session's ad object.
        if (mediationAdSession.isLoaded()) {
            BidMarkupParser bidMarkupParser = new BidMarkupParser();
            bidMarkupParser.setAdReference(new WeakReference<>(mediationAdSession.getRawAd()));
            extractedAdWrapper = bidMarkupParser;
        } else {
            WebViewAdHandler adWrapper = new WebViewAdHandler(adapterProvider);
            adWrapper.setAdReference(new WeakReference<>(mediationAdSession.getAdObject()));
            extractedAdWrapper = adWrapper;
        }
        mediationAdSession.setAdObject(extractedAdWrapper);
        switch (extractedAdWrapper.getAdDataType()) {
            case JSON:
                return new ChartboostRewardedJsonPresenter(mediationAdSession);
            case VAST:
                return new ChartboostRewardedVastPresenter(mediationAdSession);
            // Any data type other than JSON or VAST gets the general presenter.
            default:
                return new ChartboostRewardedPresenter(mediationAdSession);
        }
    }
}
