/*
 * Banner adapter for the network given by AdSdk.MESON, set up like FacebookBannerAdapter2 but with
 * false as the last constructor flag: it builds a banner feature set, loads the config from
 * AdSdkRegistry and initializes with the session's ad. attachAd wraps the ad in a MesonAdAdapter
 * with the current config, and onAdLoaded finds the ad's WebView by reflection and stores it in
 * webViewSession. refresh only reloads the config and leaves the inner adapter in place.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class MesonBannerAdapter extends BaseAdNetworkAdapter {
    public MesonConfig mesonConfig;

    public MesonBannerAdapter(MediationAdSession adRequestHolder) {
        super(
            adRequestHolder,
            new FeatureSet(
                new FeaturesParams(
                    adRequestHolder.getEventBus(),
                    adRequestHolder.getScope(),
                    AdSdk.MESON,
                    Collections.emptyList(),
                    AdFormat.BANNER,
                    adRequestHolder.getMediatorExtraData().getMediationSdk(),
                    adRequestHolder.getMediatorExtraData().getAdUnitId(),
                    new NoOpListener(),
                    null
                )
            ),
            false
        );
        // The config is loaded before init, so mesonConfig is set before any later onAdLoaded
        // reads its rules.
        loadConfig();
        init(adRequestHolder.getAd(), adRequestHolder.getMediatorExtraData(), null, new ParamsDataEnricher());
    }

    @Override
    public void attachAd(Object ad, AdData2 wrapper) {
        // The inner adapter keeps the config object passed here; a later refresh replaces the
        // mesonConfig field but not the reference the inner adapter holds.
        adapter = new MesonAdAdapter(ad, wrapper, mesonConfig);
    }

    @Override
    public void refresh() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Unlike the overload used by the other banner adapter, no ReflectionId is passed; the md
        // value comes from the config rules for the SDK in the adapter's extra data and the banner
        // format.
        ReflectionHelper.registerWebView(
            WebView.class,
            ad,
            mesonConfig.getRules().getActualMd(adapter.getSdkFromExtra(), AdFormat.BANNER),
            webViewSession::set
        );
    }

    public final void loadConfig() {
        this.mesonConfig = (MesonConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.MESON, AdFormat.BANNER);
    }
}
