/*
 * Creates the interstitial adapter for an AppLovin session. It takes the registered AppLovin
 * interstitial adapter from the registry and wraps the session's ad object in an AdContentLoader,
 * built from reflection ids and the placement value. It then swaps the session's ad object for
 * that loader. The concrete adapter returned depends on what the loader holds: XML content first,
 * then video content, and otherwise a plain interstitial.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinAdapterFactory implements AdNetworkFactory3 {

    @Override
    public AdNetworkAdapter2 create(MediationAdSession sessionInfo) {
        AdSdkRegistry adapters = AdSdkRegistry.getInstance();
        AdSdk adSdk = AdSdk.APPLOVIN;
        AdFormat adFormat = AdFormat.INTERSTITIAL;
        // The cast assumes the registry holds an AppLovinAdapter for this SDK and format pair; any
        // other type throws ClassCastException.
        AppLovinAdapter adapter = (AppLovinAdapter) adapters.getAdapter(adSdk, adFormat);
        String placementIdKey = getPlaceholderKey(sessionInfo.getMediatorExtraData().getSdk());

        AdContentLoader loader = new AdContentLoader(
                adapter,
                sessionInfo.getMediatorExtraData().getSdk(),
                adFormat,
                new ApplovinFullScreenRefIds(
                        ReflectionId.APPLOVIN_INTERSTITIAL_OBJECT,
                        ReflectionId.V,
                        ReflectionId.APPLOVIN_INTERSTITIAL_CID,
                        ReflectionId.APPLOVIN_INTERSTITIAL_TAG),
                sessionInfo.getMediatorExtraData().resolveString(placementIdKey));
        // The original ad object is read here, before setAdObject replaces it with the loader, and
        // from then on the loader keeps it only weakly.
        loader.setAdView(new WeakReference<>(sessionInfo.getAdObject()));

        sessionInfo.setAdObject(loader);

        // XML content is tested before video, so a loader that reports both is given the
        // presenter.
        if (loader.hasXmlContent()) {
            return new AppLovinInterstitialPresenter(sessionInfo);
        } else if (loader.hasVideoContent()) {
            return new AppLovinInterstitialAdapter(sessionInfo);
        } else {
            return new AppLovinInterstitialAd(sessionInfo);
        }
    }

    // Selects the placement key by the raw ordinal of the SDK.
    public final String getPlaceholderKey(AdSdk sdk) {
        // The choice depends on the enum's declaration order. Ordinals 3 and 31 give "zone_id" and
        // every other ordinal gives "placement_id", so reordering the AdSdk constants changes the
        // key.
        switch (sdk.ordinal()) {
            case 3:
            case 31:
                return "zone_id";
            default:
                return "placement_id";
        }
    }
}
