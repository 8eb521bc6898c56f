/*
 * Serves the data for one Fyber banner from three parts held for its lifetime: the ad view (held
 * weakly), the AdData2 config, and a FyberConfig. The FyberConfig resolves the ad spot, creative
 * id, ad id and cid using banner-specific reflection ids. Most getters delegate to adData or
 * adHelper. getAdSdk always returns FYBER, while getAdSdkType returns the mediating SDK from
 * adData. release removes the view's hierarchy listener, then destroys the helper and clears
 * adData's references.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.lang.ref.WeakReference;

public class FyberBannerAd extends EmptyAdDataSource {

    public final AdData2 adData;
    public final WeakReference<Object> adViewRef;
    public final FyberConfig adHelper;

    public FyberBannerAd(Object o, AdData2 adDataConfig, FyberBannerSettings helperSource) {
        adViewRef = new WeakReference<>(o);
        adData = adDataConfig;

        // The spot id is read from the config under a key that depends on the SDK. With MAX it
        // reads "placement_id", and with any other SDK it reads "spotId".
        adHelper = new FyberConfig(
                helperSource,
                adDataConfig.getSdk(),
                AdFormat.BANNER,
                adDataConfig.resolveString(getSpotIdKey(adDataConfig.getSdk())),
                new FyberReflectionIds(
                        ReflectionId.FYBER_BANNER_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        ReflectionId.FYBER_BANNER_CID,
                        ReflectionId.FYBER_BANNER_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionId.FYBER_BANNER_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionId.FYBER_BANNER_INNER_ACTIVE_AD_SPOT,
                        ReflectionId.FYBER_BANNER_VAST_TAG,
                        ReflectionId.FYBER_BANNER_VAST_ESCAPED_TAG,
                        ReflectionId.UNCACHEABLE,
                        ReflectionId.FYBER_BANNER_TNS_RESPONSE
                )
        );
    }

    @Override
    public void release() {
        // The listener is removed only while the view is still alive and is a ViewGroup. The
        // reference is then cleared, so getAdView returns null afterwards.
        if (adViewRef.get() != null && adViewRef.get() instanceof ViewGroup)
            ((ViewGroup) adViewRef.get()).setOnHierarchyChangeListener(null);
        adViewRef.clear();
        adHelper.destroy();
        adData.clearRefs();
    }

    /**
     * MAX is the only case. Every other SDK value falls through to "spotId".
     */
    public final String getSpotIdKey(AdSdk sdk) {
        switch (sdk) {
            case MAX:
                return "placement_id";
        }
        return "spotId";
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @Override
    public void refreshConfig() {
        adHelper.refresh();
    }

    @Override
    public void onActivityAttached(Activity context) {

    }

    @Override
    public void onAdLoaded(Object adInstance) {
        // The loaded ad is passed to the helper weakly, so the helper does not retain it.
        adHelper.setAdObject(new WeakReference<>(adInstance));
    }

    @Override
    public void onAdInteracted() {

    }

    @Override
    public ViewGroup getAdView() {
        // Returns null when the view has been collected or cleared, or is not a ViewGroup.
        if (adViewRef.get() instanceof ViewGroup) {
            return (ViewGroup) adViewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public AdViewWrapper2 getAdHelper() {
        return adHelper;
    }

    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Override
    public String getAdUnit() {
        // Returns adData's variant, not its ad unit id; getAdUnitId returns the latter.
        return adData.getVariant();
    }

    @Override
    public AdSettingsProvider getAdFormat() {
        // Falls back to the banner default when adData holds no size info.
        return adData.getSizeInfoOrDefault(AdFormat.BANNER);
    }

    @Override
    public String getCreativeId() {
        return adHelper.getCreativeId();
    }

    @Override
    public AdSdk getAdSdkType() {
        return adData.getSdk();
    }

    @Override
    public String getAdId() {
        return adHelper.getAdId();
    }

    @Override
    public String getCid(Object ad) {
        // The ad argument is ignored. The cid always comes from the helper.
        return adHelper.getCid();
    }

    public InneractiveAdSpot getSpot() {
        return adHelper.getAdSpot();
    }

}
