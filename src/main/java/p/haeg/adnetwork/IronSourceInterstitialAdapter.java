/*
 * Controls one IronSource interstitial inside a mediation session. The constructor builds a
 * feature set from the session, reads the IronSource interstitial config from the registry, and
 * starts load handling right away. When an activity is shown for the ad, web view extraction
 * starts on that activity using the config's JSON setting. Ad data and JSON data come from the
 * session payload. Releasing the ad removes the session's entry from the shared request map and,
 * by reflection, from the IronSource adapter's own ad map.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.LoadWhileShowSupportState;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class IronSourceInterstitialAdapter extends AdController {
    public IronSourceInterstitialConfig adapterConfig;

    public IronSourceInterstitialAdapter(MediationAdSession mediationAdSession) {
        // buildAdBase is static because it runs as a super constructor argument, before any
        // instance state exists; the config is read before handleAdLoad so it is already set when
        // load handling starts.
        super(mediationAdSession, buildAdBase(mediationAdSession), false);
        loadAdapterConfig();
        handleAdLoad(mediationAdSession.getAd(), mediationAdSession.getAdData(), null);
    }

    public static FeatureSet buildAdBase(MediationAdSession mediationAdSession) {
        return new FeatureSet(new FeaturesParams(mediationAdSession.getAdBase(), mediationAdSession.getCoroutineScope(), AdSdk.IRONSOURCE, IronSourceMediationInfo.INSTANCE.getNetworkNames(), AdFormat.INTERSTITIAL, mediationAdSession.getAdData().getAdUnitId(), mediationAdSession.getAdData().getPlacementId(), new NoOpListener(), null));
    }

    public final void startWebViewExtraction(Object obj) {
        // Extraction is skipped for a null target or when the registry had no config.
        if (obj == null || this.adapterConfig == null) {
            return;
        }
        // The extractor gets this class and the method name onAdDisplayed, plus the wrapper's
        // response when a wrapper exists and null otherwise.
        getWebViewExtractor().startExtraction(new WebViewExtractorParams(getParams().getCoroutineScope(), ReflectionId.IRONSOURCE_INTERSTITIAL_JSON_WEBVIEW, obj, this.adapterConfig.getMdSettings().getJsonMD(), this.impressionTracker, IronSourceInterstitialAdapter.class, "onAdDisplayed", this.adWrapper != null ? this.adWrapper.getResponse() : null, null));
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        startWebViewExtraction(activity);
    }

    @Override
    public Object extractAdObject(Object obj) {
        return null;
    }

    @Override
    public Object extractAdData(Object obj, String str) {
        // Both arguments are ignored; the result is the session payload's data, or null when there
        // is no payload.
        AdPayload payload = getParams().getPayload();
        if (payload != null) {
            return payload.getData();
        }
        return null;
    }

    @Override
    public void initAdWrapper(Object obj, AdData adData) {
        // A failing constructor is only logged, and adProvider keeps its previous value.
        try {
            this.adProvider = new IronSourceInterstitialAd(obj, getFeatureSet(), adData, (BidPayload) getParams().getPayload(), getEventListener(), getParams().getExtras());
        } catch (Exception e) {
            ErrorLoggerExtKt.logException(e);
        }
    }

    @Override
    public void onAdReleased() {
        super.onAdReleased();
        // Cleanup runs only when both IronSource classes are present, because the reflection below
        // names them directly.
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter") && AdUtils.isClassAvailable("com.ironsource.mediationsdk.LoadWhileShowSupportState")) {
            if (AdLoadResult.paramsHolder.getRequestMap() != null) {
                // Example: mediation id 7 gives the key IronSource_7, the same key that is removed
                // from the adapter's map below.
                AdLoadResult.paramsHolder.getRequestMap().remove("IronSource_" + getParams().getAdData().getMediationId());
            }
            AdMarkupResult adMarkupResult = ReflectionHelper.findByName(MediationAdHelper.INSTANCE.resolveAdapter(), "IronSource", 4);
            // Without a resolved IronSource adapter there is nothing more to reset.
            if (adMarkupResult == null || adMarkupResult.getValue() == null) {
                return;
            }
            // Drop the adapter's cached ad for this mediation id and reset its load-while-show state
            ReflectionUtils.getFieldValue(adMarkupResult.getValue(), "mDemandSourceToISAd", 0, Map.class).remove("IronSource_" + getParams().getAdData().getMediationId());
            try {
                // The field is looked up on AbstractAdapter itself, so it is found even when the
                // adapter is a subclass; a missing or inaccessible field is only logged.
                Field declaredField = AbstractAdapter.class.getDeclaredField("mBannerLoadWhileShowSupportState");
                declaredField.setAccessible(true);
                declaredField.set(adMarkupResult.getValue(), LoadWhileShowSupportState.NONE);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                ErrorLoggerExtKt.logException(e);
            }
        }
    }

    @Override
    public JSONObject toJsonData(Object obj) {
        // The payload data is cast to JSONObject; a missing payload or null data yields null.
        AdPayload payload = this.adProvider.getPayload();
        if (payload == null) {
            return null;
        }
        Object data = payload.getData();
        if (data != null) {
            return (JSONObject) data;
        }
        return null;
    }

    @Override
    public void onAdViewAttached(Object obj) {
        // Attaching the ad view is treated as the ad being displayed.
        notifyAdDisplayed(obj);
    }

    public final void loadAdapterConfig() {
        this.adapterConfig = (IronSourceInterstitialConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }
}
