/*
 * Wraps an AdColony banner for a mediation session. It builds a feature set with no activity list
 * and a no-op listener, keeps the session's container, and loads the AdColony banner config before
 * binding the ad object. After a load, it pulls the banner's WebView out asynchronously by
 * reflection and hands it to the analyzer. reload re-reads the config and then refreshes the
 * holder.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AdColonyBannerAd extends BaseAdNetworkAdapter {

    public final ViewGroup container;
    public AdColonyConfig adColonyConfig;


    public AdColonyBannerAd(final MediationAdSession session) {
        super(
                session,
                new FeatureSet(
                        new FeaturesParams(
                                session.getEventBus(),
                                session.getScope(),
                                AdSdk.ADCOLONY,
                                Collections.emptyList(),
                                AdFormat.BANNER,
                                session.getMediatorExtraData().getSdk(),
                                session.getMediatorExtraData().getPlacementId(),
                                new NoOpListener(),
                                null
                        )
                ),false
        );
        // createAdHolder passes this container to the banner helper, so it is set before bindAd.
        container = session.getAdContainer();
        // onAdLoaded reads adColonyConfig, so the config is loaded before the ad is bound.
        loadConfig();
        bindAd(session.getAdObject(), session.getMediatorExtraData(), null, null);
    }

    @Override
    public void createAdHolder(final Object instance, final AdData2 mediatorExtraData) {
        adHolder = new AdColonyBannerHelper(instance,container,mediatorExtraData);
    }

    @Override
    public void reload() {
        loadConfig();
        adHolder.refresh();
    }

    @Override
    public void onAdLoaded(final Object callback) {
        super.onAdLoaded(callback);
        // The banner config supplies the lookup value for the reflective extraction. When the
        // WebView is found, it goes straight to adAnalyzer.attachWebView.
        ReflectionHelper.extractAsync(
                ReflectionId.ADCOLONY_BANNER_WEBVIEW,
                WebView.class,
                callback,
                adColonyConfig.getBannerConfig().getActualMd(adHolder.getAdSdk(),AdFormat.BANNER),
                adAnalyzer::attachWebView
        );
    }

    public final void loadConfig() {
        // The registry is keyed by SDK and format, and the result is cast to the AdColony type.
        adColonyConfig = (AdColonyConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.BANNER);
    }

    @Override
    public void setAdObject(final Object adObject) {
        super.setAdObject(adObject);
    }

}
