/*
 * Tracks a mediated banner from one network. The constructor sets up a banner feature set from the
 * session, loads this network's banner config from AdSdkRegistry, then initializes with the
 * session's ad. attachAd wraps the ad in a FacebookAdAdapter using the extractor from getParams,
 * and onAdLoaded looks up the ad's WebView by reflection with rules taken from the config and
 * stores it in webViewSession. refresh reloads the config and disposes the current inner adapter.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class FacebookBannerAdapter2 extends BaseAdNetworkAdapter {
    public FacebookConfig facebookConfig;

    public FacebookBannerAdapter2(MediationAdSession adRequestHolder) {
        super(
            adRequestHolder,
            new FeatureSet(
                new FeaturesParams(
                    adRequestHolder.getEventBus(),
                    adRequestHolder.getScope(),
                    AdSdk.FACEBOOK,
                    Collections.emptyList(),
                    AdFormat.BANNER,
                    adRequestHolder.getMediatorExtraData().getMediationSdk(),
                    adRequestHolder.getMediatorExtraData().getAdUnitId(),
                    new NoOpListener(),
                    null
                )
            ),
            true
        );
        // loadConfig runs before init, so facebookConfig is set before any later onAdLoaded reads
        // its rules.
        loadConfig();
        init(adRequestHolder.getAd(), adRequestHolder.getMediatorExtraData(), null, new ParamsDataEnricher());
    }

    @Override
    public void attachAd(Object ad, AdData2 wrapper) {
        // The extractor is cast to AdInfoExtractor, so any other extractor type throws
        // ClassCastException here.
        adapter = new FacebookAdAdapter(ad, wrapper, (AdInfoExtractor) getParams().getExtractor());
    }

    @Override
    public void refresh() {
        loadConfig();
        adapter.dispose();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // The reflection id selects the lookup path, the md value is chosen from the config rules
        // for the SDK in the adapter's extra data and the banner format, and the WebView that is
        // found goes to webViewSession.
        ReflectionHelper.registerWebView(
            ReflectionId.FACEBOOK_BANNER_WEBVIEW,
            WebView.class,
            ad,
            facebookConfig.getRules().getActualMd(adapter.getSdkFromExtra(), AdFormat.BANNER),
            webViewSession::set
        );
    }

    public final void loadConfig() {
        // Fetches the config for this network and the banner format and casts it; refresh calls
        // this again so updated rules take effect.
        this.facebookConfig = (FacebookConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER);
    }
}
