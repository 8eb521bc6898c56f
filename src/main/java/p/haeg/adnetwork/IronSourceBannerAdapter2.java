/*
 * Wraps an IronSource banner in a mediation session. The constructor builds a banner feature set
 * from the session's event bus, scope and mediator data, fetches the IronSource banner handler
 * from the registry and sets up the ad object. bindAd wraps the loaded object in an IronSourceAd
 * and reports any exception instead of throwing it. After a load, the banner's WebView is looked
 * up asynchronously and passed to webViewHandler.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class IronSourceBannerAdapter2 extends BaseAdNetworkAdapter {

    public IronSourceBannerHandler sdkAdapter;

    public IronSourceBannerAdapter2(@NonNull MediationAdSession mediationAdSession) {
        super(mediationAdSession,
                new FeatureSet(new FeaturesParams(
                        mediationAdSession.getEventBus(),
                        mediationAdSession.getScope(),
                        AdSdk.IRONSOURCE,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        mediationAdSession.getMediatorExtraData().getSdk(),
                        mediationAdSession.getMediatorExtraData().getPlacementId(),
                        new NoOpListener(),
                        null
                )), false);
        // onAdLoaded reads sdkAdapter, so the handler is fetched during construction, and
        // reloadAdapter fetches it again.
        initSdkAdapter();
        setupAd(mediationAdSession.getAdObject(), mediationAdSession.getMediatorExtraData(), null, new ParamsDataEnricher());
    }

    @Override
    public void bindAd(Object adObject, AdData2 adData) {
        try {
            AdFeatureConfig adConfig = (AdFeatureConfig) getFeatureSet().getConfig();
            currentAd = new IronSourceAd(adObject, adData, adConfig, getFeatureSet().getMediationData());
        } catch (Exception ex) {
            errorReporter.report(ex);
        }
    }

    @Override
    public void reloadAdapter() {
        initSdkAdapter();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // The Integer is unboxed into mdValue for the callback, so getActualMd must return a
        // non-null value for this banner's mediation key.
        Integer md = sdkAdapter.getMetadataProvider().getActualMd(currentAd.getMediationKey(), AdFormat.BANNER);
        int mdValue = md;
        // The banner's WebView is looked up by reflection and handed over once found
        ReflectionHelper.findByReflectionIdAsync(
                ReflectionId.IRONSOURCE_BANNER_WEBVIEW,
                WebView.class,
                adObject,
                md,
                webView -> notifyWebView(mdValue, adObject, webView));
    }

    public final void initSdkAdapter() {
        // The registry's handler for IRONSOURCE banners is cast to IronSourceBannerHandler, and
        // the cast throws ClassCastException if another type comes back.
        sdkAdapter = (IronSourceBannerHandler) AdSdkRegistry.getInstance().getHandler(AdSdk.IRONSOURCE, AdFormat.BANNER);
    }


    private void notifyWebView(int md, Object adObject, WebView webView) {
        // Gives the WebView found for the loaded banner to webViewHandler.
        webViewHandler.attachWebView(webView);
    }
}
