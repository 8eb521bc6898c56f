/*
 * Wraps an AdMob banner for a mediation session. The binding adds a ParamsDataEnricher, and the
 * holder reads ad details through the ad context's view wrapper. After a load, it first looks for
 * a WebView directly inside the holder's container. Only when none is found does it fall back to
 * reflective, asynchronous extraction driven by the AdMob banner config. reload only re-reads the
 * config and does not refresh the holder.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AdMobBannerAd extends BaseAdNetworkAdapter {

    public AdMobConfig admobConfig;

    public AdMobBannerAd(final MediationAdSession session) {
        super(
                session,
                new FeatureSet(
                        new FeaturesParams(
                                session.getEventBus(),
                                session.getScope(),
                                AdSdk.ADMOB,
                                Collections.emptyList(),
                                AdFormat.BANNER,
                                session.getMediatorExtraData().getSdk(),
                                session.getMediatorExtraData().getPlacementId(),
                                new NoOpListener(),
                                null
                        )
                ),false
        );
        loadConfig();
        bindAd(session.getAdObject(), session.getMediatorExtraData(), null, new ParamsDataEnricher());
    }

    @Override
    public void createAdHolder(final Object instance, final AdData2 mediatorExtraData) {
        try {
            // The cast can fail. Any exception is reported and adHolder keeps its previous value,
            // which onAdLoaded guards against.
            final AdInfoExtractor adInfoExtractor = (AdInfoExtractor) getAdContext().getAdViewWrapper();
            adHolder = new AdMobBannerHelper(
                    instance,
                    mediatorExtraData,
                    getAdContext().getEventPublisher(),
                    adInfoExtractor
            );
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void reload() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(final Object callback) {
        super.onAdLoaded(callback);
        // Without a holder there is no container to search, so WebView tracking is skipped.
        if (adHolder == null) {
            return;
        }
        // Looking up the view tree directly avoids reflection whenever the WebView is already
        // attached to the container.
        final WebView originalWebView = WebViewUtils.findWebView(adHolder.getContainer());
        if (originalWebView != null) {
            adAnalyzer.attachWebView(originalWebView);
        } else {
            ReflectionHelper.extractAsync(
                    ReflectionId.ADMOB_BANNER_WEBVIEW,
                    WebView.class,
                    callback,
                    admobConfig.getBannerConfig().getActualMd(adHolder.getAdSdk(),AdFormat.BANNER),
                    adAnalyzer::attachWebView
            );
        }
    }

    public final void loadConfig() {
        admobConfig = (AdMobConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER);
    }

    @Override
    public void setAdObject(final Object adObject) {
        super.setAdObject(adObject);
    }
}
